package dev.soldavo.android.filemanager;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Android's Environment as a phone has it, for the start and the tests (robolectric.properties): every path under
 * the internal storage root is emulated storage. Robolectric's own shadow knows only the exact paths it was given.
 */
@Implements(Environment.class)
public class PhoneEnvironment extends ShadowEnvironment {
	@Implementation
	protected static boolean isExternalStorageEmulated(File path) {
		String root = Device.storageRoot().getPath();
		return path.getPath().equals(root) || path.getPath().startsWith(root + "/") || ShadowEnvironment.isExternalStorageEmulated(path);
	}
}
