package app.billing;

import android.view.View;

import dev.soldavo.android.filemanager.billing.BillDonateActivity;

/**
 * UI runnable. Kind 6 shows the loaded donate products; kind 7 closes the wait dialog of a cancelled purchase wait.
 */
public final class BillingUiTask implements Runnable {
	public final Object owner;
	public final int kind;

	public BillingUiTask(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 6: {
				BillDonateActivity activity = (BillDonateActivity) owner;
				activity.progressBar.setVisibility(View.GONE);
				activity.productView.setVisibility(View.VISIBLE);
				break;
			}
			case 7:
				((BillingActivity) owner).dialogHelper.dismiss();
				break;
		}
	}
}
