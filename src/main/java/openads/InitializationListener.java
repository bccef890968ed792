package openads;

import app.ads.AdsLogPrefix;

import com.google.android.gms.internal.play_billing.i2_2;

/**
 * The app's listener for the end of Mobile Ads initialisation; it only logs the adapter status.
 */
public final class InitializationListener {
	public void onInitializationComplete(Object status) {
		i2_2.r(new AdsLogPrefix().prefix + status);
	}
}
