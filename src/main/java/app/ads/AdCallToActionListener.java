package app.ads;

import android.content.Intent;
import android.view.View;

import dev.soldavo.android.filemanager.setting.SettingsActivity;
import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Kind 2 is the native ad card's call-to-action while no ad is cached: it opens the
 * settings screen, where ads are switched.
 */
public final class AdCallToActionListener implements View.OnClickListener {
	public final Object owner;
	public final int kind;
	public final Object target;

	public AdCallToActionListener(NativeAdManager owner, int kind, MainActivity target) {
		this.owner = owner;
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 2: {
				MainActivity activity = (MainActivity) target;
				activity.startActivity(new Intent(activity, SettingsActivity.class));
				break;
			}
			default:
				break;
		}
	}
}
