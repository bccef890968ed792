package app.ipc.stubs;

import adhost.AdHost;

import app.ads.AppOpenLoadCallback;

import c3.k_2;

// Stand-in for the Google Mobile Ads SDK's app-open load callback binder: a loaded ad reaches the
// app's callback as a new a4.f_2 (C), a failure as its error (A). The ad host already answers on
// the main thread.
public final class AdEventForwarder implements AdHost.Callback {
	public final AppOpenLoadCallback callback;
	public final String adUnitId;

	public AdEventForwarder(AppOpenLoadCallback callback, String adUnitId) {
		this.callback = callback;
		this.adUnitId = adUnitId;
	}

	@Override
	public void onAdLoaded(AdHost.Ad ad) {
		callback.C(new a4.f_2(ad));
	}

	@Override
	public void onAdFailedToLoad(k_2 error) {
		callback.A(error);
	}
}
