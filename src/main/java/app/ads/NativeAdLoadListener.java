/*
 * When an error reaches c, this listener clears NativeAdManager's loading flag so that the next
 * loadNativeAd call can start a new request.
 */
package app.ads;

import c3.c_2;
import c3.k_2;

import com.google.android.gms.internal.play_billing.i2_2;

public final class NativeAdLoadListener extends c_2 {
    public final NativeAdManager manager;
    public NativeAdLoadListener(NativeAdManager manager) {
        this.manager = manager;
    }
    @Override
    public final void c(k_2 adError) {
        manager.isLoading = false;
        i2_2.w(NativeAdManager.TAG + "onAdFailedToLoad: domain: " + adError.c + ", code: " + adError.a + ", message: " + adError.b);
    }
}
