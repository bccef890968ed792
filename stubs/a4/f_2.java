package a4;

import android.content.Context;

import adhost.AdHost;

import ads.client.AdSizeSpec;

import app.ads.AppOpenLoadCallback;
import app.ipc.stubs.BaseProxy;
import app.ipc.stubs.InterfaceProxy;
import app.ipc.stubs.InterstitialLoader;

import stubs.AdCallbackStub;

// Stand-in for Google Mobile Ads' AppOpenAd. a loads one through the SDK's load task
// (InterstitialLoader), which answers the callback with a new f_2 or a load error. proxy is the
// way to the ad host's binder for this ad (show is transaction 4); callbackStub is this ad's
// full-screen content callback.
public final class f_2 {
	public final BaseProxy proxy;
	public final AdCallbackStub callbackStub = new AdCallbackStub();

	public f_2(AdHost.Ad ad) {
		this.proxy = new InterfaceProxy(ad.asBinder(), AdHost.Ad.DESCRIPTOR, 0);
	}

	public static void a(Context context, c3.f_2 request, AppOpenLoadCallback callback) {
		new InterstitialLoader(context, "YOUR_APP_OPEN_AD_UNIT_ID", new AdSizeSpec(request), callback).loadInterstitial();
	}
}
