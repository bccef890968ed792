package app.handlers;

import android.app.Activity;
import android.view.View;

import app.filelist.ProgressDialogHolder;

/**
 * Kind 2 closes the owning activity; kind 3 asks the operation behind a progress dialog to stop.
 */
public final class ProgressCancelListener implements View.OnClickListener {

	public final Object owner;
	public final int kind;

	public ProgressCancelListener(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void onClick(View v) {
		switch (kind) {
			case 2:
				((Activity) owner).finish();
				break;
			default:
				((ProgressDialogHolder) owner).cancelFlag.setCancelled(true);
				break;
		}
	}
}
