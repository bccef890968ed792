package utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The storage permission the main screen needs, and the group shown in its explanation dialog.
 */
public final class PermissionUtils {

	public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	public static final String[] PERMISSIONS_SECONDARY = {"android.permission-group.STORAGE"};

	public static boolean hasPermissions(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
