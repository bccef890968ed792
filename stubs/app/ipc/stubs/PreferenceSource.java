package app.ipc.stubs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ConditionVariable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Stand-in for the Google Mobile Ads SDK's flag source: the "google_ads_flags" preferences that
// GoogleSignatureVerifier opens once, plus the app's meta-data. It keeps a snapshot of the
// preferences, refreshed when they change.
public final class PreferenceSource implements SharedPreferences.OnSharedPreferenceChangeListener {
	public final Object lock = new Object();
	public final ConditionVariable initCondition = new ConditionVariable();
	public volatile boolean initialized;
	public boolean initializing;
	public SharedPreferences sharedPreferences;
	public Context context;
	public Bundle metaData = new Bundle();
	public volatile Map<String, ?> values = Collections.emptyMap();

	public void readPreferences(SharedPreferences prefs) {
		values = Collections.unmodifiableMap(new HashMap<>(prefs.getAll()));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		readPreferences(prefs);
	}
}
