package compat;

import android.content.Intent;
import android.os.storage.StorageVolume;

public final class StorageVolumeIntents {

	/**
	 * The volume's own access request for its whole tree (API 24 to 28).
	 */
	public static Intent createIntent(StorageVolume volume) {
		return volume.createAccessIntent(null);
	}
}
