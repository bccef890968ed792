package m3;

import android.graphics.drawable.Drawable;

import adhost.AdHost;

// Stand-in for Google Mobile Ads' NativeAd, over one placeholder ad of the ad host: headline "Ad",
// a solid icon, no body and no call to action.
public final class c_2 {
	private AdHost.Ad ad;
	private Drawable icon;

	public c_2(AdHost.Ad ad) {
		this.ad = ad;
		this.icon = new AdHost.Placeholder(ad.color);
	}

	public String getHeadline() {
		return ad == null ? null : ad.headline;
	}

	public String getBody() {
		return ad == null ? null : ad.body;
	}

	public String getCallToAction() {
		return ad == null ? null : ad.callToAction;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void destroy() {
		ad = null;
		icon = null;
	}
}
