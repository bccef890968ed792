/*
 * Requests native ads for a list row, using a loading flag to prevent overlapping requests. While
 * nativeAd is null, loadNativeAd attaches a click listener to the call-to-action view and makes
 * the icon, headline and body views non-clickable. It returns early if a load is already running
 * or if DateFormatter.canShowAds returns false. Otherwise it sets up a loader with a loaded-ad
 * listener, ad options and NativeAdLoadListener, which resets isLoading on error, and then sends
 * the request.
 */
package app.ads;

import app.ipc.stubs.b1_2;
import app.ipc.stubs.p3_2;
import app.ipc.stubs.z_2;

import android.os.RemoteException;
import android.view.View;

import app.util.DateFormatter;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.ui.MainActivity;

import ads.client.c2_2;

import java.util.Locale;

public final class NativeAdManager {
    public static final String TAG = NativeAdManager.class.getSimpleName() + ": ";

    public m3.c_2 nativeAd;
    /**
     * volatile makes a reset written on one thread visible to a check made on another thread.
     */
    public volatile boolean isLoading = false;
    public NativeAdManager() {}
    public final void loadNativeAd(MainActivity activity, final NativeAdViewHolder viewHolder) {
        if (nativeAd == null) {
            View callToActionView = viewHolder.callToActionView;
            // The icon, headline and body views are changed only when the call-to-action view is
            // present.
            if (callToActionView != null) {
                callToActionView.setOnClickListener(new AdCallToActionListener(this, 2, activity));
                View iconView = viewHolder.iconView;
                if (iconView != null) {
                    iconView.setClickable(false);
                }
                View headlineView = viewHolder.headlineView;
                if (headlineView != null) {
                    headlineView.setClickable(false);
                }
                View bodyView = viewHolder.bodyView;
                if (bodyView != null) {
                    bodyView.setClickable(false);
                }
            }
        }
        if (isLoading || !DateFormatter.canShowAds(activity, false)) {
            return;
        }
        // Set before the loader is built. The SecurityException branch clears it so that later
        // calls are not blocked.
        isLoading = true;
        try {
            c3.d_2 builder = new c3.d_2(activity, "YOUR_NATIVE_AD_UNIT_ID");
            // Each builder step catches its own RemoteException, so a failing step still lets the
            // loader be built and the request be sent.
            try {
                builder.b.u(new b1_2(new NativeAdLoadedListener(this, activity, viewHolder, 5), 1));
            } catch (RemoteException e) {
                p3_2.f("Failed to add google native ad listener", e);
            }
            // AdChoices icon at the top left for right-to-left locales, otherwise at the top right
            int adChoicesPlacement = androidx.core.text.TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1 ? 0 : 1;
            try {
                builder.b.s(new z_2(4, false, -1, false, adChoicesPlacement, null, false, 0, 0, false, 0));
            } catch (RemoteException e) {
                p3_2.f("Failed to specify native ad options", e);
            }
            try {
                builder.b.b0(new c2_2(new NativeAdLoadListener(this)));
            } catch (RemoteException e) {
                p3_2.f("Failed to set AdListener.", e);
            }
            c3.e_2 adLoader = builder.a();
            i2_2.c0();
            c3.f_2 request = new c3.f_2(new n1.f_2(27));
            adLoader.a(request);
        } catch (SecurityException ignore) {
            isLoading = false;
        }
    }
}
