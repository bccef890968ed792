/*
 * Shows a donation screen with one-off and monthly donate buttons and links them to a
 * BillingManager that loads product details asynchronously. onCreate wires every button to onClick
 * and opens the billing connection with two SKU groups. The manager calls back onProductsLoaded,
 * which stores the list and posts a BillingUiTask to the UI thread. A click maps its button to a
 * SKU, searches the loaded products for that SKU and launches the purchase flow. Until products
 * arrive, or when nothing matches, a short toast is shown instead. onResume rechecks purchases,
 * and onDestroy releases the progress helper and ends the billing connection.
 */
package dev.soldavo.android.filemanager.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.i2_2;

import app.billing.BillingListener;
import app.billing.BillingManager;
import app.billing.BillingUiTask;
import app.handlers.ProgressCancelListener;
import app.handlers.SdCardDocument;
import app.handlers.ToolbarHost;
import app.ui.DeferredTask;
import toast.ToastFactory;

import dev.soldavo.android.filemanager.R;

import java.util.Iterator;
import java.util.List;

public class BillDonateActivity extends ToolbarHost implements View.OnClickListener, BillingListener {

    public BillDonateActivity activity;
    public View productView;
    public ProgressBar progressBar;
    public SdCardDocument progressHelper;

    /**
     * Written in onProductsLoaded and read in onClick on the UI thread, hence volatile; it stays
     * null until the first load, and while null every click ends in the unavailable toast.
     */
    public volatile List products;
    public BillingManager billingHelper;

    public Button[] donateButtons;
    public Button[] monthlyDonateButtons;
    public Button donate100Button;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i2_2.r("BillDonateActivity: onCreate");
        setContentView(R.layout.activity_billing);
        activity = this;
        progressHelper = new SdCardDocument((Context) this);

        progressBar = findViewById(R.id.progress_bar);
        productView = findViewById(R.id.donate_product_view);

        View closeButton = findViewById(R.id.donate_close_btn);
        closeButton.setOnClickListener(new ProgressCancelListener(this, 2));

        // onClick maps these three buttons, and the three monthly ones below, to indexes 0 to 2 of
        // donateInAppSkus and donateSubscriptionSkus respectively; the 100 button takes index 3 of
        // the in-app list.
        donateButtons = new Button[] {
                findViewById(R.id.btn_donate_5),
                findViewById(R.id.btn_donate_10),
                findViewById(R.id.btn_donate_25)
        };
        monthlyDonateButtons = new Button[] {
                findViewById(R.id.btn_donate_2_m),
                findViewById(R.id.btn_donate_5_m),
                findViewById(R.id.btn_donate_10_m)
        };
        donate100Button = findViewById(R.id.btn_donate_100);

        donate100Button.setOnClickListener(this);
        for (Button b : donateButtons) {
            b.setOnClickListener(this);
        }
        for (Button b : monthlyDonateButtons) {
            b.setOnClickListener(this);
        }
        // A setup failure is only logged so the screen still opens; billingHelper may then stay
        // null, and clicks show the unavailable toast for as long as products stays null.
        try {
            billingHelper = new BillingManager(activity, "BillDonateActivity: ", this);
            billingHelper.startConnection(
                    BillingManager.skuGroupFour,
                    BillingManager.skuGroupFive,
                    null,
                    null);
        } catch (Exception e) {
            i2_2.w("BillDonateActivity: initBillingHelper: " + e);
        }
    }

    @Override
    public final void onDestroy() {
        i2_2.r("BillDonateActivity: onDestroy");
        if (progressHelper != null) {
            progressHelper.release();
        }
        try {
            // Clearing the field after ending the connection makes the null checks in onResume and
            // onClick treat billing as gone.
            if (billingHelper != null) {
                billingHelper.endConnection();
                billingHelper = null;
            }
        } catch (Exception e) {
            i2_2.w("BillDonateActivity: stopBillingHelper: " + e);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        i2_2.r("BillDonateActivity: onResume");
        try {
            // The recheck only runs when the helper and its client exist and the client's a()
            // returns true; any exception is logged so resuming never fails here.
            if (billingHelper != null && billingHelper.billingClient != null && billingHelper.billingClient.a()) {
                billingHelper.recheckAllPurchases(null);
            }
        } catch (Exception e) {
            i2_2.w("BillDonateActivity: onResume: recheckPurchases: " + e);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        i2_2.r("BillDonateActivity: onPause");
    }

    @Override
    public void onClick(View view) {
        String sku;
        // Ids outside the seven donate buttons return at once, so no progress or toast is shown
        // for them.
        switch (view.getId()) {
            case R.id.btn_donate_5:
                sku = (String) BillingManager.donateInAppSkus.get(0);
                break;
            case R.id.btn_donate_10:
                sku = (String) BillingManager.donateInAppSkus.get(1);
                break;
            case R.id.btn_donate_25:
                sku = (String) BillingManager.donateInAppSkus.get(2);
                break;
            case R.id.btn_donate_100:
                sku = (String) BillingManager.donateInAppSkus.get(3);
                break;
            case R.id.btn_donate_2_m:
                sku = (String) BillingManager.donateSubscriptionSkus.get(0);
                break;
            case R.id.btn_donate_5_m:
                sku = (String) BillingManager.donateSubscriptionSkus.get(1);
                break;
            case R.id.btn_donate_10_m:
                sku = (String) BillingManager.donateSubscriptionSkus.get(2);
                break;
            default:
                return;
        }
        // A null list means the products have not loaded yet, so the search is skipped and the
        // toast below follows.
        if (products != null) {
            boolean launched = false;
            progressHelper.showProgress(((Context) progressHelper.context).getString(R.string.please_wait), null);
            Iterator iterator = products.iterator();
            while (iterator.hasNext()) {
                q1.n_2 productDetail = (q1.n_2) iterator.next();
                // The first entry whose field c equals the SKU ends the loop; if billingHelper is
                // null at that point, launched stays false and the toast still appears.
                if (sku.equals(productDetail.c)) {
                    if (billingHelper != null) {
                        billingHelper.launchPurchaseFlow(this, productDetail);
                        launched = true;
                    }
                    break;
                }
            }
            // Dismiss the progress later when the purchase flow was started
            ((Handler) progressHelper.handler).postDelayed(new DeferredTask(progressHelper, 16), launched ? 1000L : 0L);
            if (launched) {
                return;
            }
        }
        // Reached when products is null or when no matching entry started a purchase flow.
        ToastFactory.make(Toast.LENGTH_SHORT,
                activity,
                activity.getResources().getString(R.string.donate_unavailable_now)).show();
    }

    @Override
    public final void onProductsLoaded(List productList) {
        i2_2.r("BillDonateActivity: onProductsLoaded: list=" + productList.size());
        products = productList;
        // The list may arrive off the UI thread, so the UI update is posted with runOnUiThread
        // rather than run here.
        this.runOnUiThread(new BillingUiTask(this, 6));
    }

    @Override
    public final void onFinishActivityNeeded() {
        i2_2.r("BillDonateActivity: onFinishActivityNeeded");
        // Lets the billing manager close this screen through the listener callback.
        finish();
    }

}
