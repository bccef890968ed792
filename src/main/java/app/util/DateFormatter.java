package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import dev.soldavo.android.filemanager.ads.AdsApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, the storage-access level, the store page and the ad switches of the app.
 */
public final class DateFormatter {
	public static String pattern = "yyyy-MM-dd HH:mm";

	/**
	 * From Android 11 on, raw file access is all there is; no SD card document fallback is used.
	 */
	public static boolean isStorageRestricted() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
	}

	public static String format(long timeMs, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMs));
	}

	/**
	 * Opens the app's store page, in the store app when there is one, else in a browser.
	 */
	public static void openStorePage(Activity activity) {
		String packageName = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			} catch (ActivityNotFoundException e2) {
				com.google.android.gms.internal.play_billing.i2_2.w("DateFormatter: openStorePage: " + e2);
			}
		}
	}

	/**
	 * Passes the ads setting on to the app-open ad manager.
	 */
	public static void applyAdsSetting(Context context, boolean enabled) {
		Context app = context.getApplicationContext();
		if (app instanceof AdsApplication && ((AdsApplication) app).appOpenAdManager != null) {
			((AdsApplication) app).appOpenAdManager.isEnabled = enabled;
		}
	}

	/**
	 * An ad may be shown only in an activity that is neither finishing nor destroyed.
	 */
	public static boolean canShowAds(Activity activity, boolean unused) {
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}
}
