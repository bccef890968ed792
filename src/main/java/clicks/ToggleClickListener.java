/*
 * Inverts the switch's current state on a click, sets it, and stores the new state as the string
 * "true" or "false" under quick_cancel_folder_viewer. Any kind other than 3 does nothing.
 */
package clicks;

import android.view.View;
import android.widget.Switch;

import dev.soldavo.android.filemanager.setting.SettingsActivity;

/**
 * Kind 3: the quick-cancel folder viewer row toggles its switch and stores quick_cancel_folder_viewer.
 */
public final class ToggleClickListener implements View.OnClickListener {
	public final SettingsActivity activity;
	public final int kind;
	public final Switch toggle;

	public ToggleClickListener(SettingsActivity activity, int kind, Switch toggle) {
		this.activity = activity;
		this.kind = kind;
		this.toggle = toggle;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 3: {
				boolean on = !toggle.isChecked();
				toggle.setChecked(on);
				activity.prefs.putSetting("quick_cancel_folder_viewer", Boolean.toString(on));
				break;
			}
		}
	}
}
