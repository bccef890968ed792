/*
 * z and B behave identically: each drops the cached ad, clears isShowingAd and calls loadAd on the
 * stored activity so that a replacement starts loading. D changes no state.
 */
package app.ads;

import android.app.Activity;

import c3.a_2;

import com.google.android.gms.internal.play_billing.i2_2;

import z3.e_2;

public final class AppOpenShowCallback extends e_2 {
    public final AppOpenAdManager manager;
    public final ShowCompleteListener callback;
    public final Activity activity;
    public AppOpenShowCallback(AppOpenAdManager manager, ShowCompleteListener callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }
    @Override
    public final void z() {
        i2_2.r(AppOpenAdManager.TAG + "showAdIfAvailable: onAdDismissedFullScreenContent");
        // The ad must be cleared before loadAd, because loadAd skips loading while isAdAvailable
        // still sees a cached ad.
        manager.ad = null;
        manager.isShowingAd = false;
        i2_2.r("AdsApplication: onShowAdComplete");
        manager.loadAd(activity);
    }
    @Override
    public final void B(a_2 adError) {
        i2_2.w(AppOpenAdManager.TAG + "showAdIfAvailable: onAdFailedToShowFullScreenContent: " + adError.b);
        manager.ad = null;
        manager.isShowingAd = false;
        i2_2.r("AdsApplication: onShowAdComplete");
        manager.loadAd(activity);
    }
    @Override
    public final void D() {
        i2_2.r(AppOpenAdManager.TAG + "showAdIfAvailable: onAdShowedFullScreenContent");
    }
}
