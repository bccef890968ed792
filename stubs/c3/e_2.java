package c3;

import android.content.Context;

import adhost.AdHost;

// Stand-in for Google Mobile Ads' AdLoader for native ads. a loads a placeholder ad from the ad
// host (adhost.AdHost): it goes to the loaded-ad listener as an m3.c_2, a failure to the
// AdListener; both on the main thread.
public final class e_2 implements AdHost.Callback {
	public final Context context;
	public final String adUnitId;
	public final d_2.Builder builder;

	public e_2(Context context, String adUnitId, d_2.Builder builder) {
		this.context = context;
		this.adUnitId = adUnitId;
		this.builder = builder;
	}

	/** loadAd */
	public void a(f_2 request) {
		AdHost.load("native", this);
	}

	@Override
	public void onAdLoaded(AdHost.Ad ad) {
		if (builder.listener != null) {
			builder.listener.listener.onNativeAdLoaded(new m3.c_2(ad));
		}
	}

	@Override
	public void onAdFailedToLoad(k_2 error) {
		if (builder.adListener != null) {
			builder.adListener.listener.c(error);
		}
	}
}
