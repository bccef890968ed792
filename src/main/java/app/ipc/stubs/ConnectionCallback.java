/*
 * Handles c(result) by kind. Kind 4 takes the billing helper of the owning BillingBaseActivity
 * and, when result.b is 0, rechecks inapp purchases and then subs purchases. Any other kind treats
 * owner as a BillingHandler and only logs with its tag.
 */
package app.ipc.stubs;

import com.google.android.gms.internal.play_billing.i2_2;

import app.billing.BillingBaseActivity;
import app.billing.BillingHandler;
import app.billing.BillingManager;

import q1.e_2;
import q1.i_2;

/**
 * Billing setup listener. Kind 4 (BillingBaseActivity) rechecks the purchases once connected; kind 5 (BillingHandler)
 * only logs, because the job's work starts from its message 1.
 */
public final class ConnectionCallback implements e_2 {
	public final Object owner;
	public final int kind;

	public ConnectionCallback(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public final void c(i_2 result) {
		switch (kind) {
			case 4: {
				i2_2.r(BillingBaseActivity.TAG + "onBillingSetupFinished: " + result.b);
				BillingManager billingHelper = ((BillingBaseActivity) owner).billingHelper;
				// A null helper skips the recheck. An exception from either recheck is logged as a
				// warning, and a failed inapp recheck also skips the subs recheck.
				if (result.b == 0 && billingHelper != null) {
					try {
						billingHelper.recheckPurchases("inapp", true, null);
						billingHelper.recheckPurchases("subs", false, null);
					} catch (Exception ex) {
						Logger.log(new StringBuilder(), BillingBaseActivity.TAG, "onBillingSetupFinished: recheckPurchases: ", ex);
					}
				}
				break;
			}
			default:
				i2_2.r(((BillingHandler) owner).tag + "onBillingSetupFinished: " + result.b);
				break;
		}
	}
}
