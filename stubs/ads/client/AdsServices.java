package ads.client;

import app.ipc.stubs.PreferenceSource;

// Stand-in for the Google Mobile Ads SDK's service registry; only the flag source is used.
public final class AdsServices {
	public static final AdsServices instance = new AdsServices();

	public final PreferenceSource preferenceSource = new PreferenceSource();
}
