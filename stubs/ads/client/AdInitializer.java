package ads.client;

import android.content.Context;

// Stand-in for the Google Mobile Ads SDK's request converter: buildRequest gives what loadRequest
// sends, here the app's request itself.
public final class AdInitializer {
	public static final AdInitializer INSTANCE = new AdInitializer();

	public static Object buildRequest(Context context, AdSizeSpec spec) {
		return spec.request;
	}
}
