/*
 * Plays an AnimationDrawable by animating its currentIndex property with an ObjectAnimator,
 * forwards or backwards. A FrameInterpolator receives each frame's duration in playback order, so
 * time maps onto frames of uneven length. The animator runs for the sum of those durations. The
 * isReversed flag comes from a separate constructor argument, not from the playback direction.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;


import transition.DrawableTransition;

public final class FrameAnimator extends DrawableTransition {
    public final boolean reversed;

    public FrameAnimator(AnimationDrawable animationDrawable, boolean reversed, boolean reversedOutput) {
        // With 3 frames the last index is 2, so forward animates 0 to 2 and reversed animates 2 to
        // 0.
        final int lastFrameIndex = animationDrawable.getNumberOfFrames() - 1;
        final int start = reversed ? lastFrameIndex : 0;
        final int end = reversed ? 0 : lastFrameIndex;
        ObjectAnimator animator = ObjectAnimator.ofInt(
                animationDrawable,
                "currentIndex",
                start,
                end);
        FrameInterpolator frameInterpolator = new FrameInterpolator();
        // collect frame durations in playback order
        int frameCount = animationDrawable.getNumberOfFrames();
        frameInterpolator.frameCount = frameCount;
        // The array is reallocated only when it is absent or shorter than the frame count.
        if (frameInterpolator.frameTimes == null || frameInterpolator.frameTimes.length < frameCount) {
            frameInterpolator.frameTimes = new int[frameCount];
        }
        int[] frameTimes = frameInterpolator.frameTimes;
        int totalDuration = 0;
        for (int i = 0; i < frameCount; i++) {
            // When reversed, slot i takes frame count-1-i. Durations 100, 200, 300 become [300,
            // 200, 100], total 600.
            int duration = animationDrawable.getDuration(reversed ? frameCount - i - 1 : i);
            frameTimes[i] = duration;
            totalDuration += duration;
        }
        frameInterpolator.totalDuration = totalDuration;
        animator.setDuration(frameInterpolator.totalDuration);
        animator.setInterpolator(frameInterpolator);
        // Starting this animator cancels any running ObjectAnimator on the same drawable and
        // property, so two animations never fight over currentIndex.
        animator.setAutoCancel(true);
        // This uses reversedOutput, not reversed, so the reported direction can differ from the
        // playback direction.
        this.reversed = reversedOutput;
        this.animator = animator;
    }

    public final ObjectAnimator animator;

    @Override
    public final void reverse() {
        animator.reverse();
    }

    @Override
    public final void start() {
        animator.start();
    }

    @Override
    public final void stop() {
        // cancel leaves the drawable on whatever frame it had reached.
        animator.cancel();
    }

    @Override
    public final boolean isReversed() {
        return reversed;
    }
}
