// Stand-in for the private transition base of appcompat's AnimatedStateListDrawableCompat
// (a private nested class in the served library, so it has no public counterpart).
package transition;

public abstract class DrawableTransition {
	public abstract void start();

	public abstract void stop();

	public void reverse() {
	}

	public boolean isReversed() {
		return false;
	}
}
