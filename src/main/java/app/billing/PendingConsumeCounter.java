/*
 * Counts purchases for a BillingManager and merges counts. onPurchasesQueried counts donate SKUs
 * that are not in donateSubscriptionSkus and whose a() returns 2, then passes that count to the
 * callback. onCountResult stores the value as inappCheckState for type 0, or as subsCheckState
 * otherwise. It forwards their sum only once neither state is negative.
 */
package app.billing;

import q1.i_2;
import app.billingapi.PurchasesQueryListener;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.i2_2;

import java.util.List;

public final class PendingConsumeCounter implements CountCallback, PurchasesQueryListener {
	public final int type;
	public final BillingManager billingHelper;
	public final CountCallback callback;

	public PendingConsumeCounter(BillingManager billingHelper, ConsumeCallback callback, int type) {
		this.type = type;
		this.billingHelper = billingHelper;
		this.callback = callback;
	}

	@Override
	public final void onCountResult(final int pending) {
		BillingManager billingHelper = this.billingHelper;
		switch (this.type) {
			case 0: {
				CountCallback _callback = this.callback;
				billingHelper.inappCheckState = pending;
				// A negative state on the other side makes this call return. Example: inapp 1
				// arriving while subs is negative returns; a later subs 2 then forwards 3.
				if (billingHelper.inappCheckState < 0 || billingHelper.subsCheckState < 0) {
					return; // return and wait for the other calling
				}
				if (_callback != null) {
					i2_2.r("recheckPurchasesSkipRefund: done, INAPP " + billingHelper.inappCheckState + "+" + billingHelper.subsCheckState);
					_callback.onCountResult(billingHelper.inappCheckState + billingHelper.subsCheckState);
				}
				break;
			}
			default: {
				CountCallback _callback = this.callback;
				billingHelper.subsCheckState = pending;
				if (billingHelper.inappCheckState < 0 || billingHelper.subsCheckState < 0) {
					return; // return and wait for the other calling
				}
				if (_callback != null) {
					i2_2.r("recheckPurchasesSkipRefund: done, SUBS " + billingHelper.inappCheckState + "+" + billingHelper.subsCheckState);
					_callback.onCountResult(billingHelper.inappCheckState + billingHelper.subsCheckState);
				}
				break;
			}
		}
	}

	@Override
	public final void onPurchasesQueried(i_2 res, List purchases) {
		BillingManager billingHelper = this.billingHelper;
		int count = 0;
		for (Purchase purchase : (List<Purchase>) purchases) {
			if (purchase != null) {
				String sku = BillingManager.getFirstProductId(purchase);
				boolean isDonate = BillingManager.isDonateSku(sku);
				boolean isSubs = BillingManager.donateSubscriptionSkus.contains(sku);
				// Subscription SKUs and non-donate SKUs are never counted, whatever a() returns.
				if (!isSubs && isDonate) {
					if (purchase.a() == 2) {
						count += 1;
					}
				}
			}
		}

		i2_2.r(billingHelper.logTag + "countPendingConsumePurchases: " + count);
		CountCallback callback = this.callback;
		if (callback != null) {
			callback.onCountResult(count);
		}
	}
}
