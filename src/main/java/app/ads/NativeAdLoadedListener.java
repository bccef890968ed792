/*
 * Takes a freshly loaded native ad, makes it the manager's current ad and fills the holder's
 * headline, body, icon and call-to-action views from it, then binds it to the holder's native ad
 * view. The manager keeps one ad at a time, and isLoading is cleared once the ad is stored. Only
 * kind 5 acts; every other kind ignores the ad.
 */
package app.ads;

import android.view.View;

import app.ipc.stubs.b1_2;

import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Kind 5 takes a loaded ad for the list's ad row: it keeps it in the manager and shows its assets
 * in the holder's views.
 */
public final class NativeAdLoadedListener implements b1_2.OnNativeAdLoadedListener {
	public final NativeAdManager manager;
	public final MainActivity activity;
	public final NativeAdViewHolder holder;
	public final int kind;

	public NativeAdLoadedListener(NativeAdManager manager, MainActivity activity, NativeAdViewHolder holder, int kind) {
		this.manager = manager;
		this.activity = activity;
		this.holder = holder;
		this.kind = kind;
	}

	@Override
	public final void onNativeAdLoaded(m3.c_2 ad) {
		switch (kind) {
			case 5: {
				// An ad that arrives after the screen is gone is released at once.
				if (activity.isFinishing() || activity.isDestroyed()) {
					ad.destroy();
					return;
				}
				// The old ad is destroyed only when it is a different object, because the same ad
				// arriving twice is about to be stored and shown again.
				if (manager.nativeAd != null && manager.nativeAd != ad) {
					manager.nativeAd.destroy();
				}
				manager.nativeAd = ad;
				manager.isLoading = false;

				if (holder.headlineView != null) {
					holder.headlineView.setText(ad.getHeadline());
				}
				if (holder.bodyView != null) {
					// A missing body is made INVISIBLE and keeps its space, while a missing icon
					// below is made GONE and gives its space up.
					if (ad.getBody() == null) {
						holder.bodyView.setVisibility(View.INVISIBLE);
					} else {
						holder.bodyView.setVisibility(View.VISIBLE);
						holder.bodyView.setText(ad.getBody());
					}
				}
				if (holder.iconView != null) {
					if (ad.getIcon() == null) {
						holder.iconView.setVisibility(View.GONE);
					} else {
						holder.iconView.setImageDrawable(ad.getIcon());
						holder.iconView.setVisibility(View.VISIBLE);
					}
				}
				View callToActionView = holder.callToActionView;
				if (callToActionView != null) {
					if (ad.getCallToAction() == null) {
						callToActionView.setVisibility(View.INVISIBLE);
					} else {
						callToActionView.setVisibility(View.VISIBLE);
						// The call-to-action view may be any View: its text is set only when it is
						// a TextView, otherwise only its visibility changes.
						if (callToActionView instanceof android.widget.TextView) {
							((android.widget.TextView) callToActionView).setText(ad.getCallToAction());
						}
					}
				}
				holder.nativeAdView.setNativeAd(ad);
				break;
			}
			default:
				break;
		}
	}
}
