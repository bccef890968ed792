/*
 * Holds the state shared by tinted drawables: the wrapped drawable's constant state, a tint list
 * and mode, and a configuration mask. Each newDrawable call builds a fresh TintDrawableWrapper
 * from this state.
 */
package drawable.tint;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintConstantState extends Drawable.ConstantState {

    public Drawable.ConstantState wrappedState;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public int changingConfigurations;

    @Override
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(final Resources res) {
        final TintDrawableWrapper wrapper = new TintDrawableWrapper(this, res);
        TintDrawableWrapper.ensureInitialized();
        return wrapper;
    }

    @Override
    public int getChangingConfigurations() {
        // A null wrapped state adds no bits to this state's own mask.
        return changingConfigurations | (wrappedState != null ? wrappedState.getChangingConfigurations() : 0);
    }
}
