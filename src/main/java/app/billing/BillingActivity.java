/*
 * Loads product details through a BillingManager for a purchase screen and rechecks earlier
 * "inapp" and "subs" purchases, both when products arrive and on each resume. initBillingHelper
 * clears productDetails and productsLoaded, then starts a connection for the skuGroupSix ids. The
 * manager answers through the BillingListener methods, which set productsLoaded so a thread
 * polling for it can stop. launchPurchase reads productDetails on the UI thread and reconnects
 * when they are missing. stopBillingHelper ends the connection and also sets productsLoaded, so a
 * waiter is never left waiting on a closed manager.
 */
package app.billing;

import app.ads.ProductIdList;
import q1.n_2;
import q1.d_2;
import app.handlers.SdCardDocument;
import app.handlers.ToolbarHost;
import app.ipc.stubs.Logger;
import app.ui.DeferredTask;
import toast.ToastFactory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.R;

import java.util.List;

public abstract class BillingActivity extends ToolbarHost implements BillingListener {
	public static final String TAG = BillingActivity.class.getSimpleName() + ": ";

	public BillingManager billingHelper;
	/**
	 * Volatile because PurchaseWaitTask mode 0 polls productsLoaded from a thread other than the
	 * UI thread, while the listener callbacks write these fields.
	 */
	public volatile List<n_2> productDetails;
	public volatile boolean productsLoaded;
	public SdCardDocument dialogHelper;
	public BillingActivity activity;

	@Override
	public final void onProductsLoaded(List list) {
		i2_2.r(TAG + "onProductsLoaded: list=" + list.size());
		// The list is stored before productsLoaded is set, so a poller that sees productsLoaded
		// true also sees the list.
		this.productDetails = list;
		this.productsLoaded = true;
		// handle previous purchases
		try {
			BillingManager billingHelper = this.billingHelper;
			if (billingHelper != null) {
				// The "inapp" pass gets true and the "subs" pass gets false for the boolean
				// argument; onResume repeats the same pair.
				billingHelper.recheckPurchases("inapp", true, null);
				billingHelper.recheckPurchases("subs", false, null);
			}
		} catch (Exception ex) {
			Logger.log(new StringBuilder(), TAG, "onProductsLoaded: recheckPurchases: ", ex);
		}
	}

	@Override
	public final void onFinishActivityNeeded() {
		i2_2.r(TAG + "onFinishActivityNeeded");
		// Setting productsLoaded with a null list releases a waiting PurchaseWaitTask.
		// launchPurchase then finds the list null, shows the unavailable toast and reconnects.
		this.productDetails = null;
		this.productsLoaded = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		i2_2.r(TAG + "onCreate");
		// activity is this object itself; it is the context given to BillingManager and to the
		// toasts.
		this.activity = this;
		this.dialogHelper = new SdCardDocument((Context) this);
		this.initBillingHelper();
	}

	@Override
	public void onDestroy() {
		i2_2.r(TAG + "onDestroy");
		SdCardDocument dialogHelper = this.dialogHelper;
		if (dialogHelper != null) {
			dialogHelper.dismiss();
		}
		this.stopBillingHelper();
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		String TAG = BillingActivity.TAG;
		i2_2.r(TAG + "onResume");
		// handle previous purchases
		try {
			BillingManager billingHelper = this.billingHelper;
			if (billingHelper != null) {
				d_2 client = billingHelper.billingClient;
				// Rechecks only when a billingClient exists and its a() returns true; otherwise
				// this resume rechecks nothing.
				if (client != null && client.a()) {
					billingHelper.recheckPurchases("inapp", true, null);
					billingHelper.recheckPurchases("subs", false, null);
				}
			}
		} catch (Exception ex) {
			i2_2.w(TAG + "onResume: recheckPurchases: " + ex);
		}
	}

	public final void initBillingHelper() {
		try {
			// Reset before connecting so a poller waits for this connection's products instead of
			// reading stale ones.
			this.productDetails = null;
			this.productsLoaded = false;
			BillingManager billingHelper = new BillingManager(this.activity, BillingActivity.TAG, this);
			this.billingHelper = billingHelper;
			ProductIdList productIdList = new ProductIdList();
			productIdList.addAll(BillingManager.skuGroupSix);
			billingHelper.startConnection(productIdList, null, null, null);
		} catch (Exception ex) {
			// something wrong? release the waiting
			this.productsLoaded = true;
			Logger.log(new StringBuilder(), BillingActivity.TAG, "initBillingHelper: ", ex);
		}
	}

	// from PurchaseWaitTask
	public final void launchPurchase(final String productId) {
		// A null list drops this purchase request: the dialog is dismissed and the old manager is
		// ended before a fresh one is started.
		if (this.productDetails == null) {
			i2_2.r(TAG + "launchPurchase: detail list is null");
			ToastFactory.make(Toast.LENGTH_SHORT, this.activity, this.activity.getResources().getString(R.string.donate_unavailable_now)).show();
			this.dialogHelper.dismiss();
			this.stopBillingHelper();
			// try reconnect
			this.initBillingHelper();
			return;
		}
		boolean found = false;
		// Compares productId with each detail's c field. The first match ends the loop, but found
		// is set only if billingHelper is still non-null, so a match with no manager still shows
		// the unavailable toast.
		for (Object item : this.productDetails) {
			n_2 detail = (n_2) item;
			if (!productId.equals(detail.c)) {
				continue;
			}
			BillingManager billingHelper = this.billingHelper;
			if (billingHelper != null) {
				found = true;
				billingHelper.launchPurchaseFlow(this, detail);
			}
			break;
		}
		if (!found) {
			ToastFactory.make(Toast.LENGTH_SHORT, this.activity, this.activity.getResources().getString(R.string.donate_unavailable_now)).show();
		}

		SdCardDocument dialogHelper = this.dialogHelper;
		// Example: a launched flow posts DeferredTask 16 after 1000 ms; no match posts it with no
		// delay.
		long delay = found ? 1000 : 0;
		((Handler) dialogHelper.handler).postDelayed(new DeferredTask(dialogHelper, 16), delay);
	}

	public final void stopBillingHelper() {
		try {
			this.productDetails = null;
			this.productsLoaded = true; // wake up the waiting
			BillingManager billingHelper = this.billingHelper;
			if (billingHelper != null) {
				billingHelper.endConnection();
				// Clearing the reference makes onResume and onProductsLoaded skip the ended
				// manager.
				this.billingHelper = null;
			}
		} catch (Exception ex) {
			Logger.log(new StringBuilder(), BillingActivity.TAG, "stopBillingHelper: ", ex);
		}
	}
}
