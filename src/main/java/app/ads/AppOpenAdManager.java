/*
 * Keeps at most one cached full-screen ad, plus the state around loading it, and reads an open
 * count from a remote flag when it is built. loadAd does nothing unless isEnabled is set. It also
 * does nothing while a load is running or while isAdAvailable still accepts the cached ad.
 * AppOpenLoadCallback and AppOpenShowCallback write directly into the public fields ad,
 * adOrientation, isLoading, isShowingAd and loadTime, so these fields are state shared by the
 * three classes.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.internal.play_billing.i2_2;

import java.util.Date;

public final class AppOpenAdManager {
    public static final String TAG = AppOpenAdManager.class.getSimpleName() + ": ";

    public final app.signing.GoogleSignatureVerifier remoteConfig;
    public int openAppCount;
    public a4.f_2 ad = null;
    public int adOrientation = 0;
    public boolean isLoading = false;
    public boolean isShowingAd = false;
    public boolean isEnabled = false;
    public long loadTime = 0;

    public AppOpenAdManager(app.signing.GoogleSignatureVerifier remoteConfig) {
        this.remoteConfig = remoteConfig;
        // Starts at -1 so that a null or non-numeric flag ends as 0 after the clamp below. For
        // example, "abc" leaves -1 and Math.max(-1, 0) gives 0, while "3" gives 3.
        int value = -1;
        try {
            value = Integer.parseInt(remoteConfig.queryFlag("open_app_count_for_open_ads"));
        } catch (NumberFormatException ignore) {
        }
        openAppCount = Math.max(value, 0);
    }

    public boolean isAdAvailable(Activity activity) {
        // A loaded ad is only used for the same orientation and within four hours of loading.
        boolean ok = ad != null && adOrientation == activity.getResources().getConfiguration().orientation;
        if (ok) {
            long timeSinceLoad = (new Date()).getTime() - loadTime;
            // 3600 * 4 * 1000 = 14,400,000 ms, which is four hours.
            long fourHours = 3600L * 4 * 1000;
            ok = timeSinceLoad < fourHours;
        }
        return ok;
    }

    public void loadAd(Activity activity) {
        if (!isEnabled) {
            return;
        }

        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoading || isAdAvailable(activity)) {
            i2_2.r(TAG + "loadAd: already loaded or loading");
            return;
        }

        // Set before the request so that a second call made during the load returns early. The
        // SecurityException branch clears it so that later calls are not blocked.
        isLoading = true;
        try {
            i2_2.c0();
            // The callback captures the orientation at request time, and isAdAvailable later
            // compares that value with the current orientation.
            a4.f_2.a(activity,
                new c3.f_2(new n1.f_2(27)), new AppOpenLoadCallback(this, activity.getResources().getConfiguration().orientation));
        } catch (SecurityException ignore) {
            isLoading = false;
        }

    }
}
