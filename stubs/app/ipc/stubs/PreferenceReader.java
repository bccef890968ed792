package app.ipc.stubs;

import android.content.SharedPreferences;

// Stand-in for the Google Mobile Ads SDK's flag reader over one preferences file.
public final class PreferenceReader {
	public final SharedPreferences preferences;

	public PreferenceReader(SharedPreferences preferences) {
		this.preferences = preferences;
	}
}
