/*
 * When mode 0 gives up, by load or timeout, it posts itself as mode 1, so launchPurchase runs
 * whether or not products loaded. An interrupt during the sleep posts BillingUiTask mode 7
 * instead, and no purchase launch follows.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.i2_2;

import java.util.concurrent.TimeUnit;

// Mode 0 waits up to 60s for the product details, then launches the purchase on the UI thread (mode 1)
public final class PurchaseWaitTask implements Runnable {
	public final int mode;
	public final BillingActivity activity;
	public final String productId;

	public PurchaseWaitTask(BillingActivity activity, String productId, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.productId = productId;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				BillingActivity activity = this.activity;
				String productId = this.productId;

				long maxTimeout = TimeUnit.SECONDS.toMillis(60L);
				i2_2.r(BillingActivity.TAG + "startPurchase: waiting...");
				while (!activity.productsLoaded) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException ex) {
						i2_2.r(BillingActivity.TAG + "startPurchase: wait canceled");
						activity.runOnUiThread(new BillingUiTask(activity, 7));
						return;
					}
					// 60000 ms in 200 ms steps allows at most 300 sleeps.
					maxTimeout -= 200;
					if (maxTimeout <= 0) {
						break;
					}
				}
				i2_2.r(BillingActivity.TAG + "startPurchase: wait done:" + activity.productsLoaded);
				// After a timeout productsLoaded may still be false; launchPurchase then handles a
				// null productDetails itself.
				activity.runOnUiThread(new PurchaseWaitTask(activity, productId, 1));
				break;
			}
			default: {
				this.activity.launchPurchase(this.productId);
				break;
			}
		}
	}
}
