/*
 * Runs one-time settings migrations when the installed version code is newer than the one last
 * stored, and tracks whether the process is in the background through process lifecycle callbacks.
 * onCreate compares the stored "version_code" setting with the package's versionCode, saves the
 * newer value, and turns on ad-related flags for upgrades that cross versions 2 and 3. The
 * lifecycle overrides switch inBackground, which starts false.
 */
package dev.soldavo.android.filemanager.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.ads.AdsApplication;

public class XApplication extends AdsApplication {

    public boolean inBackground = false;

    @Override
    public final void onCreate() {
        super.onCreate();

        i2_2.r("XApplication: onCreate");
        Context applicationContext = getApplicationContext();

        // A missing or non-numeric stored value makes parseInt throw, leaving -1, so a first run
        // counts as an upgrade from before every version and all migration blocks apply.
        int latestVersion = -1;
        String versionString = appSettings.queryFlag("version_code");
        try {
            latestVersion = Integer.parseInt(versionString);
        } catch (NumberFormatException ignore) {}

        // Used only if the package lookup fails; the stored value and the migrations then compare
        // against 4.
        int packageVersion = 4;
        try {
            PackageManager manager = applicationContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            packageVersion = info.versionCode;
        } catch (Exception ex) {
            i2_2.w("XApplication: onCreate: get app version failed: " +
                    packageVersion + ", " + ex);
        }

        i2_2.r("XApplication: onCreate: update version: " + latestVersion +
                ">" + packageVersion);
        if (latestVersion < packageVersion) {
            appSettings.putSetting("version_code", Integer.toString(packageVersion));
            i2_2.r("XApplication: onCreate: updated app");
        }
        // Example: stored 1, package 4 runs both blocks, setting show_ads_guide_tip and show_ads;
        // stored 2 runs only the second block; stored 3 or higher runs neither.
        if (latestVersion < 2 && packageVersion >= 2) {
            appSettings.putSetting("show_ads_guide_tip", Boolean.toString(true));
            appSettings.putSetting("show_ads", Boolean.toString(true));
        }
        if (latestVersion < 3 && packageVersion >= 3) {
            appSettings.putSetting("show_ads_guide_tip", Boolean.toString(true));
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        i2_2.r("XApplication: ProcessLifecycle: onCreate");
        // The flag is set true when the process is created and goes false only at the first
        // onResume.
        inBackground = true;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        i2_2.r("XApplication: ProcessLifecycle: onResume: moved to foreground");
        inBackground = false;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        i2_2.r("XApplication: ProcessLifecycle: onStop: moved to background");
        inBackground = true;
    }

}
