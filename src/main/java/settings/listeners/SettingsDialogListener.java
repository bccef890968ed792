/*
 * Handles both buttons of the hide-ads purchase dialog. Mode 0 starts buying the first hide-ads
 * product, and any other mode only dismisses the dialog. When products are already loaded, the
 * purchase launches at once behind a progress dialog. Otherwise a PurchaseWaitTask runs on a new
 * thread, and the progress dialog gets a ThreadInterruptListener for that thread.
 */
package settings.listeners;

import android.content.DialogInterface;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.setting.SettingsActivity;

import app.billing.BillingActivity;
import app.billing.BillingManager;
import app.billing.PurchaseWaitTask;
import app.billing.ThreadInterruptListener;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int mode;

    public SettingsDialogListener(final SettingsActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (this.mode) {
            case 0: {
                // Only the first hide-ads SKU is bought, so the list must hold at least one entry.
                final String productId = (String) BillingManager.hideAdsSkus.get(0);
                final String message = this.activity.activity.getString(R.string.please_wait);
                // Both branches show the same please-wait progress message before any purchase
                // work starts.
                if (this.activity.productsLoaded) {
                    i2_2.r(BillingActivity.TAG + "startPurchase: launchPurchase");
                    this.activity.dialogHelper.showProgress(message, null);
                    this.activity.launchPurchase(productId);
                } else {
                    // Billing is not ready yet: wait for it on a worker thread, cancelable from the progress dialog
                    final Thread thread = new Thread(new PurchaseWaitTask(this.activity, productId, 0));
                    // The progress dialog is set up before the thread starts, so its listener
                    // already holds the thread if the user cancels straight away.
                    this.activity.dialogHelper.showProgress(message, new ThreadInterruptListener(thread));
                    thread.start();
                }
                break;
            }
            default:
                dialog.dismiss();
                break;
        }
    }
}
