package app.ipc.stubs;

// Stand-in for a Google Mobile Ads SDK class merged by R8; kind 1 wraps the listener that gets a
// loaded native ad.
public final class b1_2 {
	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(m3.c_2 ad);
	}

	public final OnNativeAdLoadedListener listener;
	public final int kind;

	public b1_2(OnNativeAdLoadedListener listener, int kind) {
		this.listener = listener;
		this.kind = kind;
	}
}
