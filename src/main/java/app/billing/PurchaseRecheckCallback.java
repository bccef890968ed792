/*
 * Handles the purchases found for one type. Each purchase goes to handlePurchase, and the number
 * of true results goes to the callback. With checkHideAds, a purchase whose first product id is
 * hideAdsSkus.get(0) marks hide-ads as present and is consumed once it is more than 30 days old.
 * If none is found, "is_purchased_hide_ads" is stored as false.
 */
package app.billing;

import q1.i_2;
import app.billingapi.PurchasesQueryListener;
import app.signing.GoogleSignatureVerifier;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.i2_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PurchaseRecheckCallback implements PurchasesQueryListener {
	public final BillingManager billingHelper;
	public final String type;
	public final boolean checkPending;
	public final boolean checkHideAds;
	public final CountCallback callback;

	public PurchaseRecheckCallback(BillingManager billingHelper, String type, boolean checkHideAds, PendingConsumeCounter callback) {
		this.billingHelper = billingHelper;
		this.type = type;
		// checkPending is always true, whatever the constructor is given.
		this.checkPending = true;
		this.checkHideAds = checkHideAds;
		this.callback = callback;
	}

	@Override
	public final void onPurchasesQueried(i_2 res, List purchases) {
		BillingManager billingHelper = this.billingHelper;
		String logTag = billingHelper.logTag;

		i2_2.r(logTag + "recheckPurchases: type=" + this.type + ", purchases=" + purchases.size() + ", res=" + res.b);

		boolean hideAds = false;
		int count = 0;
		for (Purchase purchase : (List<Purchase>) purchases) {
			if (purchase == null) {
				continue;
			}

			if (billingHelper.handlePurchase(purchase, this.checkPending)) {
				count += 1;
			}
			if (this.checkHideAds) {
				String sku = BillingManager.getFirstProductId(purchase);
				if (BillingManager.hideAdsSkus.get(0).equals(sku)) {
					hideAds = true;

					long now = System.currentTimeMillis();
					long purchaseTime = purchase.c.optLong("purchaseTime");
					// consume hide-ads purchases older than 30 days
					if (now > purchaseTime + TimeUnit.DAYS.toMillis(30)) {
						billingHelper.consumePurchase(purchase);
					}
				}
			}
		}
		// The write happens only when preferences.isEnabled() returns true.
		if (this.checkHideAds && !hideAds) {
			GoogleSignatureVerifier preferences = billingHelper.preferences;
			if (preferences.isEnabled()) {
				preferences.putString("is_purchased_hide_ads", Boolean.toString(false));
				i2_2.w(logTag + "recheckPurchases: HideAds refunded");
			}
		}

		CountCallback callback = this.callback;
		if (callback != null) {
			callback.onCountResult(count);
		}
	}
}
