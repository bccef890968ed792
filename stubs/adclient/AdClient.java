package adclient;

import ads.client.AdHandle;

// Stand-in for the Google Mobile Ads SDK's internal client of an AdView; handle is set once a load
// starts.
public final class AdClient {
	public AdHandle handle;
}
