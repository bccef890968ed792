package app.filelist;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * x0 always returns false for every instance.
 */
public final class NonScrollingLinearLayoutManager extends LinearLayoutManager {

    @Override
    public boolean x0() {
        return false;
    }
}
