/*
 * Keeps a BillingManager connected only while the activity is in the foreground: onResume ends any
 * earlier manager and starts a new one, and onPause ends it. No product id list is passed to
 * startConnection; the results go to FileLoaderCallbacks, ConnectionCallback and CountCallbacks.
 */
package app.billing;

import app.callbacks.CountCallbacks;
import app.handlers.ToolbarHost;
import app.ipc.stubs.ConnectionCallback;
import app.ipc.stubs.Logger;
import app.ui.FileLoaderCallbacks;

import com.google.android.gms.internal.play_billing.i2_2;

public abstract class BillingBaseActivity extends ToolbarHost {
	public static final String TAG = BillingBaseActivity.class.getSimpleName() + ": ";

	public BillingManager billingHelper;

	@Override
	public void onPause() {
		super.onPause();
		this.stopBillingHelper();
	}

	@Override
	public void onResume() {
		super.onResume();
		String TAG = BillingBaseActivity.TAG;
		// A manager left over from an earlier resume is ended before its reference is replaced.
		this.stopBillingHelper();
		try {
			this.billingHelper = new BillingManager(this, TAG, new FileLoaderCallbacks(this, 4));
			this.billingHelper.startConnection(null, null, new ConnectionCallback(this, 4), new CountCallbacks(12));
		} catch (Exception ex) {
			i2_2.w(TAG + "initBillingHelper: " + ex);
		}
	}

	public final void stopBillingHelper() {
		try {
			BillingManager billingHelper = this.billingHelper;
			if (billingHelper != null) {
				billingHelper.endConnection();
				this.billingHelper = null;
			}
		} catch (Exception ex) {
			Logger.log(new StringBuilder(), BillingBaseActivity.TAG, "stopBillingHelper: ", ex);
		}
	}
}
