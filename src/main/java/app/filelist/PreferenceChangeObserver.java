/*
 * One constructor sets activity and the other sets settingsActivity, each leaving the other field
 * null, so the kind must match the constructor. Kind 0 uses only MainActivity fields and kind 2
 * only SettingsActivity ones. Change URIs carry the preference key in path segment 2 and the new
 * value in segment 3, parsed as a boolean where it is needed. Kind 0 updates showGoToButtons and
 * updateFlags, drives the ad banner and may reload the current folder. Kind 2 keeps the settings
 * screen's ads switch and banner in step.
 */
package app.filelist;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.loader.content.Loader;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.setting.SettingsActivity;
import dev.soldavo.android.filemanager.ui.MainActivity;
import toast.ToastFactory;

import java.util.List;

/**
 * Behaviour is picked by kind. Kind 0 reacts to preference changes keyed by the URI's third path
 * segment, kind 2 does the same for the settings screen; any other kind only logs the URI.
 */
public final class PreferenceChangeObserver extends ContentObserver {

    public final int kind;
    public final MainActivity activity;
    public final SettingsActivity settingsActivity;

    public PreferenceChangeObserver(final MainActivity activity, Handler handler, int kind) {
        super(handler);

        this.kind = kind;
        this.activity = activity;
        this.settingsActivity = null;
    }

    public PreferenceChangeObserver(final SettingsActivity settingsActivity, Handler handler, int kind) {
        super(handler);

        this.kind = kind;
        this.activity = null;
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (kind) {
            case 0:
                // Each kind calls super.onChange before reading the URI.
                super.onChange(selfChange, uri);
                // Keys not listed below fall through with no effect.
                switch (uri.getPathSegments().get(2)) {
                    case "show_go_to_buttons":
                        // Boolean.parseBoolean returns true only for "true" in any letter case, so
                        // any other text in segment 3 gives false.
                        activity.showGoToButtons = Boolean.parseBoolean(uri.getPathSegments().get(3));
                        break;
                    case "update_internal_files_last_time":
                        i2_2.r("MainActivity: ContentObserver.Preference: " + uri.getPathSegments().get(2));
                        // Slot 0 is set only when shouldUpdateFiles reports nothing due for the internal
                        // path; a due update leaves the flag as it was.
                        if (!MainActivity.shouldUpdateFiles(activity.settingsStore, 0, activity.internalStoragePath)) {
                            // updateFlags is static on MainActivity, so slot 0 is shared by every
                            // activity instance. Slot 1 is set the same way for the SD card key
                            // below.
                            MainActivity.updateFlags[0] = true;
                        }
                        Loader<?> loader = activity.taskLoader.getLoader(1);
                        // reload only while the loader with id 1 is not running
                        if (loader == null || !loader.isStarted()) {
                            // A reload also needs a current folder, cancelFlag set (as
                            // MoveCopyTask leaves it after each pass) and select mode off.
                            // Otherwise the key only updates the flag.
                            if (activity.currentFile != null) {
                                if (activity.cancelFlag.isCancelled() && !activity.isSelectMode) {
                                    activity.loadFolder(activity.currentFile, null, false, true, false, false);
                                }
                            }
                        }
                        break;
                    case "update_sdcard_files_last_time":
                        i2_2.r("MainActivity: ContentObserver.Preference: " + uri.getPathSegments().get(2));
                        // The SD card key only sets slot 1 and never triggers a reload.
                        if (!MainActivity.shouldUpdateFiles(activity.settingsStore, 1, activity.sdCardPath)) {
                            MainActivity.updateFlags[1] = true;
                        }
                        break;
                    case "show_ads":
                        boolean show_ads = Boolean.parseBoolean(uri.getPathSegments().get(3));
                        // The banner follows the new value only when a banner manager exists. The
                        // list is rebuilt only when show_ads differs from headerAdded: true with
                        // no header triggers updateFileList.
                        if (activity.bannerAdManager != null) {
                            if (show_ads) {
                                activity.bannerAdManager.showBanner(activity, true, false);
                            } else {
                                activity.bannerAdManager.clear();
                            }
                        }
                        if (activity.fileListAdapter != null && show_ads != activity.fileListAdapter.headerAdded) {
                            activity.updateFileList(false, true);
                        }
                        break;
                    case "is_purchased_hide_ads":
                        // The value comes from settingsStore, not from the URI, so segment 3 is
                        // not read for this key.
                        boolean isPurchased = activity.settingsStore.isEnabled();
                        i2_2.w("MainActivity: ContentObserver.Preference: isPurchasedHideAds: " + isPurchased);
                        if (!isPurchased) {
                            // 1 is passed where the other calls pass Toast.LENGTH_SHORT, matching
                            // the value of Toast.LENGTH_LONG.
                            ToastFactory.make(1
                                , activity.activity
                                , activity.activity.getResources().getString(R.string.payment_to_hide_ads_seems_to_be_refunded_or_expired))
                                .show();
                            i2_2.f(activity.settingsStore);
                        }
                        break;
                }
                break;
            case 2:
                super.onChange(selfChange, uri);
                // Segment 2 is the key and segment 3 the new value; other URIs are ignored.
                List<String> segments = uri.getPathSegments();
                // At least four segments means indexes 0 to 3 exist, so get(3) below stays in
                // range.
                if (segments.size() < 4) {
                    break;
                }
                SettingsActivity sa = settingsActivity;
                if ("show_ads".equals(segments.get(2))) {
                    boolean show = Boolean.parseBoolean(segments.get(3));
                    // The switch is set before the banner changes, and it is set even when
                    // adHelper is null.
                    sa.adsSwitch.setChecked(show);
                    if (sa.adHelper != null) {
                        if (show) {
                            sa.adHelper.showBanner(sa, true, false);
                        } else {
                            sa.adHelper.clear();
                        }
                    }
                } else if ("is_purchased_hide_ads".equals(segments.get(2))) {
                    // Segment 3 is not read for this key. The switch state comes from the call on
                    // sa.prefs.
                    sa.adsSwitch.setChecked(i2_2.f(sa.prefs));
                }
                break;
            default:
                super.onChange(selfChange, uri);
                i2_2.r("MainActivity: ContentObserver.Files: " + uri.toString());
        } //switch
    }
}
