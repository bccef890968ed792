package ads.client;

import android.content.Context;

import app.ipc.stubs.AdListenerSet;

// Stand-in for the Google Mobile Ads SDK's ad builder: build gives an ad slot (AdHandle) of the
// configured format, which loads from the ad host.
public final class AdBuilder {
	public final AdFactoryHolder factory;
	public final Context context;
	public final AdRequestConfig config;
	public final String adUnitId;
	public final AdListenerSet listeners;

	public AdBuilder(AdFactoryHolder factory, Context context, AdRequestConfig config, String adUnitId, AdListenerSet listeners) {
		this.factory = factory;
		this.context = context;
		this.config = config;
		this.adUnitId = adUnitId;
		this.listeners = listeners;
	}

	public AdHandle build(Context context, boolean flag) {
		return new AdHandle(config.format, null);
	}
}
