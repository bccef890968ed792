package compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class PermissionRequester {

	/**
	 * The answer comes to onRequestPermissionsResult with request code 100.
	 */
	public static void request(Activity activity, String[] permissions) {
		ActivityCompat.requestPermissions(activity, permissions, 100);
	}
}
