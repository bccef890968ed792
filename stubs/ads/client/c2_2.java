package ads.client;

import c3.c_2;

// Stand-in for the Google Mobile Ads SDK's wrapper that carries an AdListener to the loader.
public final class c2_2 {
	public final c_2 listener;

	public c2_2(c_2 listener) {
		this.listener = listener;
	}
}
