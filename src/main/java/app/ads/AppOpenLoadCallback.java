/*
 * Takes the result of one load for AppOpenAdManager. A only clears the loading flag. C stores the
 * loaded ad together with the orientation captured at request time and the current timestamp.
 */
package app.ads;

import c3.k_2;

import com.google.android.gms.internal.play_billing.i2_2;

import java.util.Date;

import z3.e_2;

public final class AppOpenLoadCallback extends e_2 {
    public final AppOpenAdManager manager;
    public final int orientation;
    public AppOpenLoadCallback(AppOpenAdManager manager, int orientation) {
        this.manager = manager;
        this.orientation = orientation;
    }
    @Override
    public final void A(k_2 loadAdError) {
        i2_2.w(AppOpenAdManager.TAG + "loadAd: onAdFailedToLoad: " + loadAdError.b);
        manager.isLoading = false;
    }
    @Override
    public final void C(Object obj) {
        a4.f_2 ad = (a4.f_2) obj;
        i2_2.r(AppOpenAdManager.TAG + "loadAd: onAdLoaded");
        manager.ad = ad;
        manager.adOrientation = orientation;
        manager.isLoading = false;
        // This timestamp feeds the four-hour age check in isAdAvailable.
        manager.loadTime = (new Date()).getTime();
    }
}
