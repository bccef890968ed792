/*
 * Runs in-app purchases through a billing client. It binds to the Play Store billing service,
 * queries product details, starts the buy flow from an activity, and turns purchase updates into
 * preference flags before consuming or acknowledging each purchase. startConnection must run first
 * because it creates billingClient; the other entry points check that field and return, or report
 * an empty or failed result, when it is null, and endConnection sets it back to null. Results come
 * back through the callbacks c, b and j, which this class implements so it can hand itself to the
 * client as a listener. c feeds each purchase to handlePurchase and may schedule a background job,
 * while rechecks of older purchases run once per product type and report counts to a caller's
 * callback.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.i2_2;
import com.google.android.gms.internal.play_billing.p_2;

import app.handlers.ProductQueryBuilder;
import app.handlers.SdCardDocument;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.billing.BillingJobService;

import app.signing.GoogleSignatureVerifier;
import app.ads.ProductIdList;
import app.ipc.stubs.ConnectionCallback;
import app.ipc.stubs.TypeChecks;

import i.a0_2;
import common.MenuUpdateTask;

import compat.JobSchedulerCompat;

import tasks.ListRetryTask;

import toast.ToastFactory;

import q1.a_2;
import q1.b_2;
import q1.c_2;
import q1.d_2;
import q1.g_2;
import q1.h_2;
import q1.i_2;
import q1.j_2;
import q1.m_2;
import q1.n_2;
import q1.q_2;
import q1.r_2;
import q1.s_2;
import q1.t_2;
import q1.v_2;
import q1.w_2;
import q1.z_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the listener interfaces so one instance can serve as the purchases-updated listener
 * (the default in startConnection), the consume listener (the default in consumePurchase) and the
 * acknowledge target passed in handlePurchase.
 */
@SuppressWarnings("WeakerAccess")
public final class BillingManager implements q1.p_2, j_2, c_2
{
    /**
     * Appended after the caller's identifier to build logTag, so an identifier "main" gives
     * "mainBillingManager: ".
     */
    public static final String logPrefix = BillingManager.class.getSimpleName() + ": ";

    /**
     * Prefixed to every log line this instance writes, so output from several managers can be told
     * apart.
     */
    @NonNull public final String logTag;

    // group: is_purchased_hide_ads
    public static final ProductIdList hideAdsSkus = new ProductIdList(Group.Three);

    // group: purchased_donate
    public static final ProductIdList donateInAppSkus =  new ProductIdList(Group.One);
    /**
     * Subscription donations are kept apart from in-app ones because handlePurchase acknowledges
     * subscriptions instead of consuming them.
     */
    public static final ProductIdList donateSubscriptionSkus =  new ProductIdList(Group.Two);

    public static final ProductIdList skuGroupFour = new ProductIdList(Group.Four);
    public static final ProductIdList  skuGroupFive = new ProductIdList(Group.Five);
    public static final ProductIdList  skuGroupSix = new ProductIdList(Group.Six);

    /**
     * Used for toasts, resource strings and the job scheduler, and handed to the billing client
     * created in startConnection.
     */
    @NonNull public final Context context;
    public final BillingListener listener;
    /**
     * Key-value store that handlePurchase writes purchase flags into, always as strings such as
     * "true", "false" or a number in text form.
     */
    @NonNull public final GoogleSignatureVerifier preferences;
    /**
     * Stored by launchPurchaseFlow and read by c() when the result code is 7, to pick the message
     * shown for that product.
     */
    @Nullable public String lastProductId;

    /**
     * Null until startConnection runs and null again after endConnection; consumePurchase uses it
     * without a null check, so callers must make sure it is set first.
     */
    public d_2 billingClient;
    public volatile boolean inappRechecked;
    public volatile boolean subsRechecked;
    /**
     * Written into both check-state fields at the start of recheckAllPurchases, before either
     * recheck reports back.
     */
    private static final int STATE_NULL = -1;

    // recheck purchase
    public volatile int inappCheckState;
    /**
     * Reset together with inappCheckState by recheckAllPurchases.
     */
    public volatile int subsCheckState;
    public volatile ArrayList purchaseList;

    /**
     * When non-null, consumePurchase sends consume results here instead of to this instance; the
     * constructor starts it as null.
     */
    public j_2 delegate;

    /**
     * Reads the purchase's JSON and prefers the productIds array over the single productId key, so
     * {"productIds":["a","b"]} yields "a". When neither key exists, or the array is empty, the
     * list stays empty and get(0) throws IndexOutOfBoundsException, so every purchase passed in
     * needs at least one id.
     */
    public static String getFirstProductId(@NonNull Purchase purchase) {
        List<String> productIds = new ArrayList<>();
	    JSONObject jo = purchase.c;
	    if (jo.has("productIds")) {
		    JSONArray skuList = jo.optJSONArray("productIds");
		    if (skuList != null) {
			    for (int i = 0; i < skuList.length(); i++)
				    productIds.add(skuList.optString(i));
		    }
	    } else if (jo.has("productId")) {
		    productIds.add(jo.optString("productId"));
	    }
        return productIds.get(0);
    }

    /**
     * True when the id is in either donation list, whether in-app or subscription.
     */
    public static boolean isDonateSku(String productId)
    {
        return donateInAppSkus.contains(productId)
            || donateSubscriptionSkus.contains(productId);
    }

    /**
     * Handle a new purchase.
     */
    public final boolean handlePurchase(@Nullable Purchase purchase, boolean foreground)
    {
        // A null purchase counts as not consumed, so c() adds nothing to its consume count for it.
        if (purchase == null) {
            i2_2.r(logTag + "handlePurchase: purchase null");
            return false;
        }
        // This lookup sits outside the try below, so a purchase with no product id throws out of
        // handlePurchase instead of only being logged.
        String productId = getFirstProductId(purchase);
        boolean donate = isDonateSku(productId);
        i2_2.r(logTag + "handlePurchase: product=" + productId + ", state=" + purchase.a());

        // set purchased preferences once the payment has completed
        boolean paid = purchase.a() == Purchase.PurchaseState.PURCHASED;
        // Preference writes are wrapped so a failing store only logs a warning and the consume or
        // acknowledge steps below still run.
        try {
            // A paid donation sets four keys at once: purchased flag "true", donate tip "false",
            // open count "0" and the current time in milliseconds as text.
            if (donate && paid) { // donate product
                preferences.putString("purchased_donate", Boolean.toString(true));
                preferences.putString("show_donate_tip", Boolean.toString(false));
                preferences.putString("open_app_count", Integer.toString(0));
                preferences.putString("tip_change_last_time", Long.toString(
                    System.currentTimeMillis()));
            }
            else if (paid && hideAdsSkus.get(0).equals(productId)) // hide ads product
            {
                // The current flag is read first so the key is written, and the purchase logged,
                // only when the stored value would change.
                boolean hidden = preferences.isEnabled();
                boolean purchased = true;
                if (purchased != hidden) { // only set if changes
                    preferences.putString("is_purchased_hide_ads",
                        Boolean.toString(purchased));
                    i2_2.w(logTag + "handlePurchase: HideAds purchased");
                }
            }
        } catch (Exception ex) {
            if (donate) i2_2.w(logTag + "handlePurchase: " +
                "set purchased donation preference: " + ex);
            else i2_2.w(logTag + "handlePurchase: " +
                "set purchased feature preference: " + ex);
        }

        // Becomes true only on the consume branch, and that branch sets it even when no client
        // exists, so the caller still counts an in-app donation as consumed.
        boolean consumed = false;
        // consume purchase
        boolean donateInapp = isDonateSku(productId);
        boolean donateSubs = donateSubscriptionSkus.contains(productId);
        // A missing acknowledged key defaults to true, so a purchase without that field is never
        // sent for acknowledgement.
        boolean acknowledged = (purchase.c.optBoolean("acknowledged", true));
        boolean autoRenewing = purchase.c.optBoolean("autoRenewing");
        i2_2.G(logTag + "clearPurchase" + ": client=" + (billingClient != null)
	        + ", subs=" + donateSubs + ", ack=" + acknowledged + ", renew=" + autoRenewing);

        // Donations outside the subscription list are consumed; subscription donations and every
        // other product fall through to the acknowledge branch.
        if (!donateSubs && donateInapp) {
            if (billingClient != null) {
                i2_2.G(logTag + "clearPurchase" + ": consume");
                consumePurchase(purchase);
            }
            consumed = true;
        }
        else if (billingClient != null && !acknowledged) {
            // The token comes from "token" and falls back to "purchaseToken".
            i2_2.G(logTag + "clearPurchase" + ": ack");
            // acknowledge purchase
            String ackToken = purchase.c.optString("token",
                purchase.c.optString("purchaseToken"));
            if (ackToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            // The checks below run in order (client ready, non-empty token, client flag l, then
            // scheduling the request), and each failure logs an event and hands its result to j,
            // so the acknowledge callback sees an outcome on every path.
            b_2 ackParams = new b_2(0);
            ackParams.b = ackToken;
            d_2 f_client = billingClient;
            i_2 ackResult;
            if (!f_client.a()) {
                ackResult = w_2.j;
                f_client.f.logEvent(i2_2.l0(2, 3, ackResult));
                j(ackResult);
            }
            else if (TextUtils.isEmpty(ackParams.a())) {
                p_2.e("BillingClient", "Please provide a valid purchase token.");
                ackResult = w_2.g;
                f_client.f.logEvent(i2_2.l0(26, 3, ackResult));
                j(ackResult);
            }
            else if (!f_client.l) {
                ackResult = w_2.b;
                f_client.f.logEvent(i2_2.l0(27, 3, ackResult));
                j(ackResult);
            }
            else if (f_client.g(new t_2(f_client, ackParams, this, 1), 30000L,
                    new MenuUpdateTask(f_client, this, 14), f_client.c()) == null) {
                ackResult = f_client.e();
                f_client.f.logEvent(i2_2.l0(25, 3, ackResult));
                j(ackResult);
            }
        }
	    i2_2.r(logTag + "handlePurchase: consumed=" + consumed);

        // Toasts appear only when foreground is false, which is how c() calls this; a pending
        // purchase gets the longer toast.
        if (purchase.a() == Purchase.PurchaseState.PURCHASED) {
            if (!foreground) {
                Toast toast = Toast.makeText(context,
                    context.getResources().getString(R.string.donate_purchase_handled),
                    Toast.LENGTH_SHORT);
                toast.show();
            }
        } else if (purchase.a() == Purchase.PurchaseState.PENDING) {
            if (!foreground) {
                Toast toast = Toast.makeText(context,
                    context.getResources().getString(R.string.donate_purchase_pending),
                    Toast.LENGTH_LONG);
                toast.show();
            }
        }

        // The caller uses this value together with the purchase state to decide whether a
        // background job is needed.
        return consumed;
    }

    /**
     * Start a purchase flow with defined sku info.
     */
    public final void launchPurchaseFlow(@NonNull Activity activity,
                                   n_2 details)
    {
        // Stored before the client check, so c() still has the id when the flow cannot start.
        lastProductId = details.c;

        if (billingClient == null) {
            i2_2.w(logTag + "launchPurchase: client null");
            return;
        }

        // launch buy flow
        i_2 result;
        ProductIdList productDetailsParamsList;

        // The offer token is taken first from details.a().b and then replaced by the first entry
        // of details.i when that list exists, so with both present the offer from the list wins.
        a0_2 f_offerToken = new a0_2(9, null);
        f_offerToken.d = details;
        if (details.a() != null) {
            f_offerToken.e = details.a().b;
        }
        if (details.i != null) {
            f_offerToken.e = ((m_2) details.i.get(0)).a; // new offering
        }
        // The params object goes through ProductIdList into an ArrayList whose elements are read
        // back as g_2 product params; an empty list throws just below.
        productDetailsParamsList = new ProductIdList(f_offerToken);

        List f_productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
        boolean f_isFlagActive = !f_productDetailsParamsList.isEmpty();
        if (f_isFlagActive == false) {
            throw new IllegalArgumentException(
                "Details of the products must be provided.");
        }
        g_2 detailsParams = (g_2) f_productDetailsParamsList.get(0);
        // Every item must share the first item's product type unless it is play_pass_subs; with a
        // single item the i != 0 test skips the check.
        for (int i = 0; i < f_productDetailsParamsList.size(); i++) {
            g_2 params = (g_2) f_productDetailsParamsList.get(i);
            if (params == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            n_2 productDetails = params.a;
            if (i != 0
                    && !productDetails.d.equals(detailsParams.a.d)
                    && !productDetails.d.equals("play_pass_subs")) {
                throw new IllegalArgumentException(
                        "All products should have same ProductType.");
            }
        }
        // All items must also share the first item's packageName, unless the first item or the
        // compared item is play_pass_subs.
        String packageName = detailsParams.a.b.optString("packageName");
        for (g_2 productDetailsParams : (List<g_2>) f_productDetailsParamsList) {
            if (!detailsParams.a.d.equals("play_pass_subs")
                    && !productDetailsParams.a.d.equals("play_pass_subs")
                    && !packageName.equals(productDetailsParams.a.b.optString("packageName"))) {
                throw new IllegalArgumentException(
                        "All products must have the same package name.");
            }
        }

        h_2 flowParams = new h_2();
        flowParams.a = f_isFlagActive
                && !((g_2) f_productDetailsParamsList.get(0))
                .a.b.optString("packageName")
                .isEmpty();
        flowParams.b = null;
        flowParams.c = null;
        String oldSkuPurchaseToken = null;
        String oldSkuPurchaseId = null;
        boolean containsOldSkuPurchaseInformation = true ^ (TextUtils.isEmpty(oldSkuPurchaseToken) && TextUtils.isEmpty(oldSkuPurchaseId));
        boolean containsExternalTransactionId = !TextUtils.isEmpty(null);
        if (containsOldSkuPurchaseInformation && containsExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU "
                    + "purchase information(token/id) or original external"
                    + " transaction id, not both.");
        }
        // The update params are left at zero and null, so no proration mode, old purchase token or
        // external transaction id is added to the buy extras below.
        androidx.activity.result.i_2 updateParams = new androidx.activity.result.i_2();
        updateParams.c = null;
        updateParams.a = 0;
        updateParams.b = 0;
        updateParams.d = null;
        flowParams.d = updateParams;
        flowParams.f = new ArrayList<>();
        flowParams.g = false;
        flowParams.e = e_2.k(f_productDetailsParamsList);

        d_2 f_client = billingClient;
        // This branch only logs its result and, unlike the branches after it, does not pass the
        // result to the client's d().
        if (f_client.d == null || ((z_2) f_client.d.e).a == null) {
            result = w_2.q;
            f_client.f.logEvent(i2_2.l0(12, 2, result));
        }
        else if (!f_client.a()) {
            result = w_2.j;
            f_client.f.logEvent(i2_2.l0(2, 2, result));
            f_client.d(result);
        }
        else {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(flowParams.f);
            e_2 flowProductList = flowParams.e;
            Iterator it = arrayList.iterator();
            TypeChecks.check(it.hasNext() ? it.next() : null);
            Iterator it2 = flowProductList.iterator();
            // The first product's id and type are the ones sent as the main sku and type; any
            // later products go into the additional lists.
            g_2 detailsParams1 = (g_2) (it2.hasNext() ? it2.next() : null);
            String sku = detailsParams1.a.c;
            String type = detailsParams1.a.d;
            // Each unsupported case below is checked in turn, logs its own event and passes its
            // result to d(), leaving result set for the final log line.
            if (type.equals("subs") && !f_client.i) {
                p_2.e("BillingClient", "Current client doesn't support subscriptions.");
                result = w_2.l;
                f_client.f.logEvent(i2_2.l0(9, 2, result));
                f_client.d(result);
            }
            else if (((flowParams.b != null || flowParams.c != null || flowParams.d.d != null || flowParams.d.a != 0 || flowParams.d.b != 0 || flowParams.a || flowParams.g) && !f_client.k)) {
                p_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                result = w_2.f;
                f_client.f.logEvent(i2_2.l0(18, 2, result));
                f_client.d(result);
            }
            else if (arrayList.size() > 1 && !f_client.o) {
                p_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                result = w_2.m;
                f_client.f.logEvent(i2_2.l0(19, 2, result));
                f_client.d(result);
            }
            else if (!flowProductList.isEmpty() && !f_client.p) {
                p_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                result = w_2.o;
                f_client.f.logEvent(i2_2.l0(20, 2, result));
                f_client.d(result);
            }
            else {
                Future g;
                int event;
                if (f_client.k) {
                    boolean enablePendingPurchases = f_client.l;
                    boolean enableAlternativeBilling = f_client.s;
                    String libraryVersion = f_client.b;
                    Bundle buyIntentExtraParams = new Bundle();
                    buyIntentExtraParams.putString("playBillingLibraryVersion", libraryVersion);
                    // Value b is tried before a, so a non-zero b wins when both are set.
                    if (flowParams.d.b != 0) {
                        buyIntentExtraParams.putInt("prorationMode", flowParams.d.b);
                    } else if (flowParams.d.a != 0) {
                        buyIntentExtraParams.putInt("prorationMode", flowParams.d.a);
                    }
                    if (!TextUtils.isEmpty(flowParams.b)) {
                        buyIntentExtraParams.putString("accountId", flowParams.b);
                    }
                    if (!TextUtils.isEmpty(flowParams.c)) {
                        buyIntentExtraParams.putString("obfuscatedProfileId", flowParams.c);
                    }
                    if (flowParams.g) {
                        buyIntentExtraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        buyIntentExtraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                    }
                    if (!TextUtils.isEmpty((String)flowParams.d.c)) {
                        buyIntentExtraParams.putString("oldSkuPurchaseToken", (String)flowParams.d.c);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        buyIntentExtraParams.putString("oldSkuPurchaseId", null);
                    }
                    if (!TextUtils.isEmpty((String)flowParams.d.d)) {
                        buyIntentExtraParams.putString("originalExternalTransactionId", (String)flowParams.d.d);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        buyIntentExtraParams.putString("paymentsPurchaseParams", null);
                    }
                    if (enablePendingPurchases) {
                        buyIntentExtraParams.putBoolean("enablePendingPurchases", true);
                    }
                    if (enableAlternativeBilling) {
                        buyIntentExtraParams.putBoolean("enableAlternativeBilling", true);
                    }
                    if (!arrayList.isEmpty()) {
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        Iterator skuIterator = arrayList.iterator();
                        if (skuIterator.hasNext()) {
                            TypeChecks.check(skuIterator.next());
                            throw null;
                        } else {
                            if (!skuDetailsTokens.isEmpty()) {
                                buyIntentExtraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (arrayList.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(arrayList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(arrayList.size() - 1);
                                for (int i2 = 1; i2 < arrayList.size(); i2++) {
                                    TypeChecks.check(arrayList.get(i2));
                                    throw null;
                                }
                                buyIntentExtraParams.putStringArrayList("additionalSkus", additionalSkus);
                                buyIntentExtraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                            }
                        }
                    } else {
                        // The lists are sized for all products but the first; with one product the
                        // capacity is 0, nothing is added and the additional keys are left out.
                        ArrayList<String> additionalSkus = new ArrayList<>(flowProductList.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(flowProductList.size() - 1);
                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                        ArrayList<String> offerIdTokens = new ArrayList<>();
                        ArrayList<String> serializedDocIds = new ArrayList<>();
                        // With three products the offer-token list gets three entries, while
                        // additionalSkus and additionalSkuTypes hold the second and third ids and
                        // types.
                        for (int i3 = 0; i3 < flowProductList.size(); i3++) {
                            g_2 productDetailsParams2 = (g_2) flowProductList.get(i3);
                            n_2 detailsProductDetails = productDetailsParams2.a;
                            if (!detailsProductDetails.g.isEmpty()) {
                                skuDetailsTokens.add(detailsProductDetails.g);
                            }
                            offerIdTokens.add(productDetailsParams2.b);
                            if (!TextUtils.isEmpty(detailsProductDetails.h)) {
                                serializedDocIds.add(detailsProductDetails.h);
                            }
                            if (i3 > 0) {
                                additionalSkus.add(((g_2) flowProductList.get(i3)).a.c);
                                additionalSkuTypes.add(((g_2) flowProductList.get(i3)).a.d);
                            }
                        }
                        buyIntentExtraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                        if (!skuDetailsTokens.isEmpty()) {
                            buyIntentExtraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }
                        if (!serializedDocIds.isEmpty()) {
                            buyIntentExtraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                        }
                        if (!additionalSkus.isEmpty()) {
                            buyIntentExtraParams.putStringArrayList("additionalSkus", additionalSkus);
                            buyIntentExtraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    }
                    // This path returns early and logs here, because the shared log line at the
                    // end of the method is skipped.
                    if (buyIntentExtraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !f_client.m) {
                        result = w_2.n;
                        f_client.f.logEvent(i2_2.l0(21, 2, result));
                        f_client.d(result);
                        i2_2.G(logTag + "launchPurchase: started, res=" + result.b + ", " + result.c);
                        return;
                    }
                    else {
                        // Recorded so the event chosen below can depend on whether a package name
                        // was sent.
                        boolean containsPackageName = false;
                        if (!TextUtils.isEmpty(detailsParams1.a.b.optString("packageName"))) {
                            buyIntentExtraParams.putString("skuPackageName",
                                    detailsParams1.a.b.optString("packageName"));
                            containsPackageName = true;
                        }
                        if (!TextUtils.isEmpty(null)) {
                            buyIntentExtraParams.putString("accountName", null);
                        }
                        // A PROXY_PACKAGE extra on the launching activity's intent is forwarded
                        // along with that package's version name; a lookup failure stores the
                        // literal text "package not found".
                        Intent intent = activity.getIntent();
                        if (intent == null) {
                            p_2.e("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                            String packageName2 = intent.getStringExtra("PROXY_PACKAGE");
                            buyIntentExtraParams.putString("proxyPackage", packageName2);
                            try {
                                buyIntentExtraParams.putString("proxyPackageVersion", f_client.e.getPackageManager().getPackageInfo(packageName2, 0).versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                buyIntentExtraParams.putString("proxyPackageVersion", "package not found");
                            }
                        }
                        // The event value is chosen from client flags and then replaced after
                        // scheduling; it is used only for logging when a non-zero response arrives
                        // with a null bundle.
                        if (f_client.p && !flowProductList.isEmpty()) {
                            event = 17;
                        }
                        else {
                            if (f_client.n && containsPackageName) {
                                event = 15;
                            } else if (f_client.l) {
                                event = 9;
                            } else {
                                event = 6;
                            }
                        }
                        g = f_client.g(new s_2(f_client, event, sku, type, flowParams, buyIntentExtraParams), 5000L, null, f_client.c);
                        event = 78;
                    }
                } else {
                    g = f_client.g(new t_2(f_client, sku, type, 0), 5000L, null, f_client.c);
                    event = 80;
                }
                try {
                    if (g == null) {
                        result = w_2.j;
                        f_client.f.logEvent(i2_2.l0(25, 2, result));
                        f_client.d(result);
                    }
                    else {
                        // Waits at most 5000 ms for the buy-intent bundle; a timeout or
                        // cancellation is caught below and handled apart from other exceptions.
                        Bundle buyIntentBundle = (Bundle) g.get(5000L, TimeUnit.MILLISECONDS);
                        int responseCode = p_2.a("BillingClient", buyIntentBundle);
                        String debugMessage = p_2.c("BillingClient", buyIntentBundle);
                        if (responseCode != 0) {
                            p_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            result = w_2.a(responseCode, debugMessage);
                            f_client.f.logEvent(i2_2.l0(buyIntentBundle != null ? 23 : event, 2, result));
                            f_client.d(result);
                        }
                        else {
                            // On a zero response code the pending intent from the bundle is
                            // started through ProxyBillingActivity; the result set here only means
                            // the flow was started.
                            Intent intent2 = new Intent(activity, ProxyBillingActivity.class);
                            intent2.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                            activity.startActivity(intent2);
                            result = w_2.i;
                        }
                    }
                } catch (TimeoutException | CancellationException e3) {
                    p_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e3);
                    result = w_2.k;
                    f_client.f.logEvent(i2_2.l0(4, 2, result));
                    f_client.d(result);
                } catch (Exception e4) {
                    p_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e4);
                    result = w_2.j;
                    f_client.f.logEvent(i2_2.l0(5, 2, result));
                    f_client.d(result);
                }
            }
        }

	    // Shared log line for every path that reaches the end of the method.
	    i2_2.G(logTag + "launchPurchase: started, res=" + result.b + ", " +  result.c);
    }

    /**
     * Handle updated purchases.
     */
    @Override
    public final void c(@NonNull i_2 result,
                                   @Nullable List purchased)
    {
        i2_2.G(logTag + "onPurchasesUpdated"
            + ": " + result.b + ", " + result.c);
        // Counts purchases that handlePurchase reports as consumed and whose state is still
        // PENDING, so two pending in-app donations give 2 while a consumed PURCHASED one adds
        // nothing.
        int consumeCount = 0;
        if ((result.b == 0) && (purchased != null)) { // OK
            for (Purchase purchase : (List<Purchase>) purchased) {
                if (handlePurchase(purchase, false)) {
                    if (purchase.a() == Purchase.PurchaseState.PENDING)
                        consumeCount++;
                }
            }
            if (consumeCount > 0) {
                i2_2.G(logTag  + "onPurchasesUpdated: started job: consume=" + consumeCount);
                i2_2.r("BillingJobService: startService: consume=" + consumeCount);
                JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // With no scheduler service nothing is scheduled and the count is dropped.
                if (scheduler != null) {
                    // the billing job has id 1
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
                            if (jobInfo.getId() == 1) {
                                i2_2.r("BillingJobService: startService: job has already been queued");
                                return;
                            }
                        }
                    } else if (JobSchedulerCompat.getPendingJob(scheduler) != null) {
                        i2_2.r("BillingJobService: startService: job has already been queued");
                        return;
                    }
                    // The job needs any network and carries the count under consume_total for
                    // BillingJobService to read.
                    JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context, BillingJobService.class));
                    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                    PersistableBundle extras = new PersistableBundle();
                    extras.putInt("consume_total", consumeCount);
                    builder.setExtras(extras);
                    scheduler.schedule(builder.build());
                    i2_2.r("BillingJobService: startService: scheduled");
                }
            }
        }
        else { // normal cases
            ToastFactory toast;
            if (result.b == 4) { // item unavailable
		        toast = ToastFactory.make(Toast.LENGTH_SHORT, context, context.getResources().getString(R.string.donate_unavailable_now));
            }
            else if (result.b == 1) { // user cancel
                i2_2.G(logTag  + "onPurchasesUpdated: USER_CANCELED");
                return;
            }
            else if (result.b == 7) { // already purchased
                // A subscription donation shows the already-purchased text; any other product
                // shows the unavailable text.
                String msg = null;
                if (!donateSubscriptionSkus.contains(lastProductId)) {
                    msg = context.getResources().getString(R.string.donate_unavailable_now);
                } else
                    msg = context.getResources().getString(R.string.donate_already_purchased);
                toast = ToastFactory.make(Toast.LENGTH_LONG, context, msg);

            }
            else { // other cases
                toast = ToastFactory.make(Toast.LENGTH_LONG, context, context.getResources().getString(R.string.donate_play_billing_failed));
            }
            toast.show();
        }
    }

    /**
     * Handle a callback that purchases were consumed.
     */
    @Override
    public final void b(@NonNull i_2 result)
    {
        // Only logs; consume outcomes need no further handling here.
        i2_2.r(logTag + "onConsumeResponse" + ": " + result.b + ", " + result.c);
    }

    /**
     * Handle a callback that a purchase was acknowledged.
     */
    public final void j(@NonNull i_2 result)
    {
        // Only logs; handlePurchase also calls it directly on each acknowledge path that fails
        // before the request is sent.
        i2_2.r(logTag + "onAcknowledgePurchaseResponse" + ": " + result.b + ", " + result.c);
    }

    /**
     * End the billing client connection.
     */
    public final void endConnection() {

        // A second call does nothing because billingClient is already null.
        if (billingClient != null) {
            i2_2.r(logTag + "endConnection");
            d_2 f_client = billingClient;
            f_client.f.logApiCall(i2_2.p0(12));
            try {
                // Tear-down order: d's V() first, then the connection object is marked under its
                // own lock (c cleared, b set) before unbinding, so it can see it was ended;
                // unbinding happens only when both h and g are set.
                if (f_client.d != null) {
                    f_client.d.V();
                }
                if (f_client.h != null) {
                    v_2 connection = f_client.h;
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }
                if (f_client.h != null && f_client.g != null) {
                    p_2.d("BillingClient", "Unbinding from service.");
                    f_client.e.unbindService(f_client.h);
                    f_client.h = null;
                }
                f_client.g = null;
                // The client's executor is stopped with shutdownNow, which interrupts running
                // tasks instead of waiting for them.
                if (f_client.t != null) {
                    f_client.t.shutdownNow();
                    f_client.t = null;
                }
            } catch (Exception e) {
                p_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                // Set in finally, so the client is marked with state 3, which startConnection
                // reports as closed and not reusable, even if tear-down threw.
                f_client.a = 3;
            }
            // Cleared after tear-down so the other methods see no client and return early.
            billingClient = null;
        }
    }

    /**
     * Query product details asynchronously.
     */
    public final void queryProductDetails(List purchaseList, boolean foreground) {

        // This check comes first, so with no client even an empty list just returns without
        // throwing.
        if (billingClient == null) {
            i2_2.w(logTag + "getProductDetailsList: client null");
            return;
        }

        ProductQueryBuilder f_productList0 = new ProductQueryBuilder();

        if(purchaseList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }

        // Validate product list
        HashSet<String> productTypes = new HashSet<>();
        Iterator iterator = purchaseList.iterator();

        // play_pass_subs is left out of the type set, so subs plus play_pass_subs passes, while
        // inapp plus subs gives two types and throws.
        while(iterator.hasNext()) {
            q_2 newProduct = (q_2) iterator.next();
            String productType = newProduct.b;
            if(!"play_pass_subs".equals(productType)) {
                productTypes.add(productType);
            }
        }

        // should contain only one product type.
        if(productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }

        f_productList0.productList = e_2.k(purchaseList);

        r_2 productDetailsParams = new r_2(f_productList0);

        // action
        d_2 f_client = billingClient;
        // Each failure branch below hands this callback an empty list, so the caller gets a
        // response even when no request is sent.
        ProductDetailsCallback productDetailsResponseListener = new ProductDetailsCallback(this, foreground);
        if (!f_client.a()) {
            i_2 f_rs = w_2.j;
            f_client.f.logEvent(i2_2.l0(2, 7, f_rs));
            productDetailsResponseListener.a(f_rs, new ArrayList());
        }
        else if (!f_client.p) {
            p_2.e("BillingClient", "Querying product details is not supported.");
            i_2 f_rs = w_2.o;
            f_client.f.logEvent(i2_2.l0(20, 7, f_rs));
            productDetailsResponseListener.a(f_rs, new ArrayList());
        }
        else if (f_client.g(new t_2(f_client, productDetailsParams, productDetailsResponseListener, 3), 30000L, new MenuUpdateTask(f_client, productDetailsResponseListener, 17), f_client.c()) == null) {
            i_2 f_rs = f_client.e();
            f_client.f.logEvent(i2_2.l0(25, 7, f_rs));
            productDetailsResponseListener.a(f_rs, new ArrayList());
        }
    }

    /**
     * Start a billing client connection.
     */
    public final void startConnection(ArrayList history, ProductIdList list, ConnectionCallback setupListener, q1.p_2 updateListener)
    {
        i2_2.r(logTag + "startConnection");

        // Copied into a local so the null check below tests the same value that is given to the
        // new client.
        Context context = this.context;
        // Without an explicit update listener, purchase updates come to this instance's c().
        if (updateListener == null)
            updateListener = this;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // A new client is built on every call and replaces the field's previous value.
        billingClient = new d_2(context, updateListener);

        // connect billing
        int errorCode = 1;
        q1.e_2 billingClientStateListener = setupListener;
        // Without a setup listener a default SdCardDocument is built from this manager, the
        // history and the id list.
        if(billingClientStateListener == null) {
            billingClientStateListener =  new SdCardDocument(this, history, list, 23);
        }
        // Initialize and connect client
        d_2 f_client = billingClient;
        if (f_client.a()) {
            p_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            f_client.f.logApiCall(i2_2.p0(6));
            billingClientStateListener.c(w_2.i);
        }
        else {
            i_2 f_rs;
            // State 1 is reported as a connect already in progress and state 3 as a closed client;
            // both return a result without trying to bind.
            if (f_client.a == 1) {
                p_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                f_client.f.logEvent(i2_2.l0(37, 6, w_2.d));
                billingClientStateListener.c(w_2.d);
            }
            else if (f_client.a == 3) {
                p_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                f_client.f.logEvent(i2_2.l0(38, 6, w_2.j));
                billingClientStateListener.c(w_2.j);
            }
            else {
                f_client.a = 1;
                p_2.d("BillingClient", "Starting in-app billing setup.");
                f_client.h = new v_2(f_client, billingClientStateListener);
                // setPackage limits the intent to the Play Store package, and the resolved service
                // is checked for that package again before an explicit component is bound.
                Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                bindIntent.setPackage("com.android.vending");
                List<ResolveInfo> queryIntentServices = f_client.e.getPackageManager().queryIntentServices(bindIntent, 0);
                if (queryIntentServices == null || queryIntentServices.isEmpty()) {
                    errorCode = 41;
                }
                else {
                    ResolveInfo resolveInfo = queryIntentServices.get(0);
                    if (resolveInfo.serviceInfo != null) {
                        String servicePackage = resolveInfo.serviceInfo.packageName;
                        String serviceName = resolveInfo.serviceInfo.name;
                        if (!"com.android.vending".equals(servicePackage) || serviceName == null) {
                            errorCode = 40;
                            p_2.e("BillingClient", "The device doesn't have valid Play Store.");
                        }
                        else {
                            ComponentName componentName = new ComponentName(servicePackage, serviceName);
                            Intent explicitIntent = new Intent(bindIntent);
                            explicitIntent.setComponent(componentName);
                            explicitIntent.putExtra("playBillingLibraryVersion", f_client.b);
                            if (f_client.e.bindService(explicitIntent, f_client.h, Context.BIND_AUTO_CREATE)) {
                                p_2.d("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            errorCode = 39;
                            p_2.e("BillingClient", "Connection to Billing service is blocked.");
                        }
                    }
                }
                f_client.a = 0;
                p_2.d("BillingClient", "Billing service unavailable on device.");
                f_rs = w_2.c;
                f_client.f.logEvent(i2_2.l0(errorCode, 6, f_rs));
                billingClientStateListener.c(f_rs);
            }
        }
    }

    public final void recheckAllPurchases(ConsumeCallback callback)
    {
        // Both states are reset before either recheck starts, so a stale value from an earlier run
        // is not read as a result.
        inappCheckState = STATE_NULL;
        subsCheckState = STATE_NULL;

        // re-check historical inapp purchases
        PendingConsumeCounter inapp = new PendingConsumeCounter(this, callback,
            0);
        // Both rechecks share one callback; the last constructor argument, 0 here and 1 for subs,
        // tells the two counters apart.
        recheckPurchases("inapp", false, inapp);

        // re-check historical subscription purchases
        PendingConsumeCounter subs = new PendingConsumeCounter(this, callback,
            1);
        recheckPurchases("subs", false, subs);
    }

    /**
     * Re-check purchased history to find unhandled purchases.
     */
    public final void recheckPurchases(String type, boolean check, PendingConsumeCounter counter)
    {
        // With no client the counter still gets 0, so the caller's callback is called even when
        // nothing can be checked.
        if (billingClient == null) {
            i2_2.w(logTag + "recheckPurchases: client null");
            if (counter != null) {
                counter.onCountResult(0);
            }
            return;
        }

        i2_2.r(logTag + "recheckPurchases" + ": type=" + type
	        + ", silent=" + true + ", check=" + check);

        // re-check historical purchases
        a_2 recheckParams = new a_2(0);
        // The product type, inapp or subs, selects which purchase history is requested.
        recheckParams.a = type;

        b_2 consumeParams = new b_2( recheckParams);
        PurchaseRecheckCallback consumeResponseListener = new PurchaseRecheckCallback(this, type,
            check, counter);
        // Results go to PurchaseRecheckCallback, which carries the type, the check flag and the
        // counter forward.
        billingClient.b(consumeParams, consumeResponseListener);
    }

    /**
     * Consume a consumable purchase.
     */
    public final void consumePurchase(@NonNull Purchase purchase)
    {
        // The token comes from "token" and falls back to "purchaseToken", as in the acknowledge
        // path.
        String f_token  = purchase.c.optString("token",
            purchase.c.optString("purchaseToken"));
        if (f_token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        b_2 f_params = new b_2(1);
        f_params.b = f_token;
        // Results go to delegate when one is set, otherwise to this instance's b().
        j_2 listener1 = (delegate != null) ? delegate : this;
	    i_2 res;
        // billingClient must be non-null here; handlePurchase calls this only after its own null
        // check.
        if (!billingClient.a()) {
            res = w_2.j;
            billingClient.f.logEvent(i2_2.l0(2, 4, res));
        }
        else if (billingClient.g(new t_2(billingClient, f_params, listener1, 4),
                30000L, new ListRetryTask(billingClient, listener1, f_params, 8, 0),
                billingClient.c()) != null) {
            // A non-null future means the request was scheduled and the listener will be called
            // from it.
            return; // callback will receive response
        }
        else
        {
            res = billingClient.e();
            billingClient.f.logEvent(i2_2.l0(25, 4, res));
        }
        // Both failure paths report to the listener right away, so it gets exactly one result
        // either way.
        listener1.b(res);
    }

    /**
     * Group numbers passed to the ProductIdList constructors for the static id lists above.
     */
    private final class Group
    {
        static final int One = 1;
        static final int Two = 2;
        static final int Three = 3;
        static final int Four = 4;
        static final int Five = 5;
        static final int Six = 6;
    }

    /**
     * Builds only local state; no billing client exists until startConnection is called.
     */
    public BillingManager(Context context, String identifier, BillingListener listener)
    {
        this.context = context;
        // identifier comes first, so identifier "main" gives "mainBillingManager: ".
        logTag = identifier + logPrefix;

        preferences = new GoogleSignatureVerifier(context, 6, 0);
        this.listener = listener;
        // Starts as null, so consume results go to this instance until a delegate is assigned.
        delegate = null;
    }
}
