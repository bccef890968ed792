/*
 * Lets a DrawableTransition start and stop an Animatable, using the kind fixed at construction to
 * decide on each call whether to call it directly or through its AnimatedVectorDrawableCompat
 * type.
 */
package app.animation;

import android.graphics.drawable.Animatable;

import transition.DrawableTransition;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Wraps an Animatable. Kind 0 calls it directly; any other kind casts it to AnimatedVectorDrawableCompat,
 * so the object passed must be one.
 */
public final class AnimatableDelegate extends DrawableTransition {
    /**
     * Final and set once, so each instance always takes the same branch in start and stop.
     */
    public final int kind;

    public AnimatableDelegate(Animatable animatable, int kind) {
        this.kind = kind;
        this.animatable = animatable;
    }

    /**
     * Declared after the constructor but still final, so the constructor is its only assignment.
     */
    public final Animatable animatable;

    @Override
    public final void start() {
        switch (kind) {
            case 0:
                animatable.start();
                break;
            default:
                ((AnimatedVectorDrawableCompat) animatable).start();
                break;
        }
    }

    @Override
    public final void stop() {
        switch (kind) {
            case 0:
                animatable.stop();
                break;
            default:
                ((AnimatedVectorDrawableCompat) animatable).stop();
                break;
        }
    }
}
