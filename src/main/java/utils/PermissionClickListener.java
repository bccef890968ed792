package utils;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Buttons of the storage permission dialogs. Kind 0 opens the all-files access setting, kind 2 the
 * app details, both with request 100; kinds 1 and 3 close the screen.
 */
public final class PermissionClickListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;
	public final int kind;

	public PermissionClickListener(MainActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Uri packageUri = Uri.parse("package:" + activity.getPackageName());
		switch (kind) {
			case 0:
				dialog.dismiss();
				try {
					activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, packageUri), 100);
				} catch (ActivityNotFoundException e) {
					// Some devices have only the list of all apps.
					i2_2.w("MainActivity: requestAllFilesAccess: " + e);
					activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), 100);
				}
				break;
			case 2:
				dialog.dismiss();
				activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri), 100);
				break;
			default:
				dialog.dismiss();
				activity.finish();
				break;
		}
	}
}
