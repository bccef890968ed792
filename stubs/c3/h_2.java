package c3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import adclient.AdClient;

import adhost.AdHost;

import ads.client.AdHandle;

import app.ipc.stubs.LogUtil;

// Stand-in for Google Mobile Ads' AdView (a banner). b loads a placeholder ad from the ad host
// (adhost.AdHost) and shows it as the view's child; client.handle reports the load in progress.
public final class h_2 extends FrameLayout implements AdHost.Callback {
	public final AdClient client = new AdClient();
	public String adUnitId;
	public g_2 adSize;

	public h_2(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(g_2 adSize) {
		this.adSize = adSize;
	}

	/** loadAd */
	public void b(f_2 request) {
		// Loading checks neither the ad size nor the ad unit id, unlike Google Mobile Ads' AdView,
		// whose loadAd throws IllegalStateException when either is unset.
		if (client.handle == null) {
			client.handle = new AdHandle("banner", this);
		}
		client.handle.listener = this;
		client.handle.load();
	}

	/** destroy */
	public void a() {
		if (client.handle != null) {
			client.handle.listener = null;
		}
		removeAllViews();
	}

	public void pause() {
	}

	public void resume() {
	}

	@Override
	public void onAdLoaded(AdHost.Ad ad) {
		View placeholder = new View(getContext());
		placeholder.setBackground(new AdHost.Placeholder(ad.color));
		placeholder.setContentDescription(ad.headline);
		float density = getResources().getDisplayMetrics().density;
		LayoutParams params = adSize == null
				? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
				: new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density), Gravity.CENTER);
		removeAllViews();
		addView(placeholder, params);
	}

	@Override
	public void onAdFailedToLoad(k_2 error) {
		LogUtil.warn("Banner failed to load: " + error.a + " " + error.b);
	}
}
