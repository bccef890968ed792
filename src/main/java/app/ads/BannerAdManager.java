/*
 * Creates, sizes and loads one banner view inside the activity's ad container, and removes it
 * again. showBanner always calls clear first, which destroys the previous view and empties the
 * container. It then returns early when ads are disabled, when isUserFreePlan is true, or when
 * DateFormatter.canShowAds returns false. Otherwise it adds a new view, sizes it to the screen
 * width in density-independent pixels and starts a load. isLoaded only records that showBanner
 * reached the load step, not that the load succeeded.
 */
package app.ads;

import app.ipc.stubs.Logger;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import app.util.DateFormatter;

import c3.g_2;
import c3.h_2;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.R;

public final class BannerAdManager {
    public static final String TAG = BannerAdManager.class.getSimpleName() + ": ";

    public h_2 adView;
    public FrameLayout bannerContainer;
    public int orientation;
    public boolean isLoaded = false;

    public void clear() {
        // Reset before the null check, so a manager whose banner was never shown still reports
        // false.
        isLoaded = false;
        if (bannerContainer == null || adView == null) {
            return;
        }
        i2_2.r(TAG + "clear");
        destroy();
        try {
            // Runs after destroy, so the next showBanner adds its view into an empty container.
            bannerContainer.removeAllViews();
        } catch (Exception e) {
            i2_2.w(TAG + "clear: remove views error: " + e);
        }
    }
    public void destroy() {
        try {
            if (adView != null) {
                adView.a();
                adView.destroyDrawingCache();
            }
        } catch (Exception e) {
            Logger.log(new StringBuilder(), TAG, "destroy error: ", e);
        }
    }
    public void showBanner(Activity activity, boolean adsEnabled, boolean isUserFreePlan) {
        clear();
        if (!adsEnabled || isUserFreePlan || !DateFormatter.canShowAds(activity, false)) {
            return;
        }
        orientation = activity.getResources().getConfiguration().orientation;
        i2_2.r(TAG + "initBanner: orientation=" + orientation);
        // The container is looked up once and then reused across calls.
        if (bannerContainer == null) {
            bannerContainer = activity.findViewById(R.id.ad_view_layout);
        }

        adView = new h_2(activity);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerContainer.addView(adView);

        g_2 adSize;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Width in dp: for example, 1080 pixels at density 2.75 gives 392 after truncation.
            int adWidth = (int) (widthPixels / density);

            // get the ad size with screen width
            adSize = g_2.a(activity, adWidth);
        } catch (Exception e) {
            i2_2.w(TAG + "getAdSize error: " + e);
            adSize = g_2.i;
        }
        adView.setAdSize(adSize);
        loadBanner();
        isLoaded = true;
    }

    public void loadBanner() {
        try {
            i2_2.c0();
            c3.f_2 request = new c3.f_2(new n1.f_2(27));
            adView.b(request);
        } catch (Exception e) {
            Logger.log(new StringBuilder(), TAG, "loadBanner error: ", e);
        }
    }
}
