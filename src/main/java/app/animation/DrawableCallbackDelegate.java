/*
 * Adapts Drawable.Callback calls in one of two ways, chosen by which constructor ran. Mode 0
 * relays scheduling to a callback that can be assigned later. Mode 1 redirects every call onto a
 * single AnimatedVectorDrawableCompat.
 */
package app.animation;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Mode 0, from the no-arg constructor, forwards scheduling to target as a Drawable.Callback and
 * ignores invalidation. Mode 1 forwards everything to the AnimatedVectorDrawableCompat's own self methods.
 */
public final class DrawableCallbackDelegate implements Drawable.Callback {
    public final int mode;
    /**
     * Public and not final, so in mode 0 a caller assigns the callback after construction. It
     * stays null until then.
     */
    public Object target;

    public DrawableCallbackDelegate() {
        mode = 0;
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        switch (mode) {
            case 0:
                // Mode 0 drops invalidation even when target is set. Only scheduling is relayed.
                break;
            default:
                ((AnimatedVectorDrawableCompat) target).invalidateSelf();
                break;
        }
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        switch (mode) {
            case 0:
                Drawable.Callback callback2 = (Drawable.Callback) target;
                // A null target drops the request without error, so scheduling before target is
                // assigned has no effect.
                if (callback2 != null) callback2.scheduleDrawable(who, what, when);
                break;
            default:
                ((AnimatedVectorDrawableCompat) target).scheduleSelf(what, when);
                break;
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        switch (mode) {
            case 0:
                Drawable.Callback callback2 = (Drawable.Callback) target;
                if (callback2 != null) callback2.unscheduleDrawable(who, what);
                break;
            default:
                ((AnimatedVectorDrawableCompat) target).unscheduleSelf(what);
                break;
        }
    }

    /**
     * Mode 1 fixes the target at construction. Its branches do no null check, so a null argument
     * would fail on the first callback.
     */
    public DrawableCallbackDelegate(AnimatedVectorDrawableCompat animatedDrawableCompat) {
        mode = 1;
        target = animatedDrawableCompat;
    }
}
