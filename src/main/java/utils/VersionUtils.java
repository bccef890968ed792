/*
 * Reports whether the device runs API level R (30) or later.
 */
package utils;

import android.os.Build;

public final class VersionUtils {

	public static boolean isAndroidROrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
	}
}
