package app.filelist;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * supportsPredictiveItemAnimations always returns false for every instance.
 */
public final class NonScrollingLinearLayoutManager extends GridLayoutManager {

    /**
     * One span lays the rows out as a list; setSpanCount turns it into a grid.
     */
    public NonScrollingLinearLayoutManager(Context context) {
        super(context, 1);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
