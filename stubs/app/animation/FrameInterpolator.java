// Stand-in for appcompat's frame interpolator of AnimatedStateListDrawableCompat
// (a private nested class in the served library, so it has no public counterpart).
package app.animation;

import android.animation.TimeInterpolator;

public final class FrameInterpolator implements TimeInterpolator {
	public int frameCount;
	public int[] frameTimes;
	public int totalDuration;

	// Maps the elapsed fraction to the fraction of the frame index whose time slot holds it.
	@Override
	public float getInterpolation(float input) {
		if (frameCount <= 1 || totalDuration <= 0) {
			return input;
		}
		int elapsed = (int) (input * totalDuration + 0.5f);
		int frame = 0;
		while (frame < frameCount && elapsed >= frameTimes[frame]) {
			elapsed -= frameTimes[frame];
			frame++;
		}
		return Math.min(1f, frame / (float) (frameCount - 1));
	}
}
