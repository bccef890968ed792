package c3;

// Stand-in for Google Mobile Ads' AdListener; c is the failed-to-load event.
public abstract class c_2 {
	public void c(k_2 error) {
	}
}
