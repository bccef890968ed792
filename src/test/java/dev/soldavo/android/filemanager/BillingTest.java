/*
 * Robolectric tests of donations and the hide-ads item, run against Device.billingHost. Tests that
 * call Device.prepare get a store that answers; the one that skips it sees the store fail. Each
 * test builds the donate screen, the main screen or the billing job service, feeds purchases or
 * result codes and settles. It then checks toasts, stored flags, owned purchases and service
 * bindings, and close tears down whatever is still alive.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;

import app.billing.BillingManager;
import app.signing.GoogleSignatureVerifier;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingHost;

import dev.soldavo.android.filemanager.billing.BillDonateActivity;
import dev.soldavo.android.filemanager.billing.BillingJobService;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import q1.w_2;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private ActivityController<BillDonateActivity> controller;
	private ServiceController<BillingJobService> service;

	@After
	public void close() {
		// The activity is destroyed only if the test has not already done so, as the close-button
		// test does.
		if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
		if (service != null) service.destroy();
		Device.finish();
	}

	@Test
	public void theDonateScreenShowsTheProductsOnceLoaded() throws Exception {
		Device.prepare();
		BillDonateActivity d = open();
		assertEquals(View.GONE, d.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.donate_product_view).getVisibility());
		assertEquals(7, d.products.size());
	}

	@Test
	public void withoutTheStoreTheDonateScreenSaysSoAndCloses() throws Exception {
		BillDonateActivity d = open();
		assertTrue(ShadowToast.showedToast(d.getString(R.string.donate_play_billing_failed)));
		assertTrue(d.isFinishing());
	}

	@Test
	public void aDonateClickEndsNotPaid() throws Exception {
		Device.prepare();
		BillDonateActivity d = open();
		// The click shows a progress dialog; once settled the flow ends with the billing-failed
		// toast, the dialog is closed and no donation flag is stored.
		d.findViewById(R.id.btn_donate_10_m).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Device.settle();
		assertTrue(ShadowToast.showedToast(d.getString(R.string.donate_play_billing_failed)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(pref("purchased_donate"));
	}

	@Test
	public void aDonateClickBeforeTheProductsLoadIsUnavailable() throws Exception {
		Device.prepare();
		// The click happens inside a block synchronized on the host, and the products are expected
		// to be still unloaded, giving the unavailable toast.
		synchronized (Device.billingHost) {
			BillDonateActivity d = (controller = Robolectric.buildActivity(BillDonateActivity.class).setup()).get();
			d.findViewById(R.id.btn_donate_100).performClick();
			assertTrue(ShadowToast.showedToast(d.getString(R.string.donate_unavailable_now)));
		}
	}

	@Test
	public void purchaseErrorsToastByCode() throws Exception {
		Device.prepare();
		BillDonateActivity d = open();
		d.findViewById(R.id.btn_donate_2_m).performClick();
		Device.settle();
		BillingManager bm = d.billingHelper;
		// Each result code is paired with the toast it must raise; code 1 must raise none, checked
		// by the unchanged toast count.
		bm.c(w_2.a(7, ""), null);
		assertEquals(d.getString(R.string.donate_already_purchased), ShadowToast.getTextOfLatestToast());
		bm.c(w_2.a(4, ""), null);
		assertEquals(d.getString(R.string.donate_unavailable_now), ShadowToast.getTextOfLatestToast());
		int shown = ShadowToast.shownToastCount();
		bm.c(w_2.a(1, ""), null);
		assertEquals(shown, ShadowToast.shownToastCount());
		bm.c(w_2.a(6, ""), null);
		assertEquals(d.getString(R.string.donate_play_billing_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPaidDonationIsRecordedAndConsumed() throws Exception {
		Device.prepare();
		Purchase paid = purchase("pid_donate_5_usd", 1, System.currentTimeMillis());
		Device.billingHost.addPurchase("inapp", paid);
		BillDonateActivity d = open();
		// A paid donation handed in directly gives the handled toast, turns the donate tip off and
		// is consumed, so nothing stays owned.
		d.billingHelper.c(w_2.i, Collections.singletonList(paid));
		Device.settle();
		assertTrue(ShadowToast.showedToast(d.getString(R.string.donate_purchase_handled)));
		assertEquals("false", pref("show_donate_tip"));
		assertTrue(owned().isEmpty());
	}

	@Test
	public void theDonateScreenRechecksSilentlyOnResume() throws Exception {
		Device.prepare();
		BillDonateActivity d = open();
		// The purchase is added after the screen opened, so only the resume check can find it; it
		// is recorded and consumed without a new toast.
		Device.billingHost.addPurchase("inapp", purchase("pid_donate_5_usd", 1, System.currentTimeMillis()));
		int shown = ShadowToast.shownToastCount();
		controller.pause().resume();
		Device.settle();
		assertEquals("true", pref("purchased_donate"));
		assertTrue(owned().isEmpty());
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void aPendingDonationSchedulesTheBillingJob() throws Exception {
		Device.prepare();
		BillDonateActivity d = open();
		// A pending donation (state 2) records nothing yet but schedules the billing job with one
		// purchase to consume.
		d.billingHelper.c(w_2.i, Collections.singletonList(purchase("pid_donate_25_usd", 2, System.currentTimeMillis())));
		assertTrue(ShadowToast.showedToast(d.getString(R.string.donate_purchase_pending)));
		assertNull(pref("purchased_donate"));
		JobInfo job = ((JobScheduler) d.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(BillingJobService.jobId);
		assertEquals(1, job.getExtras().getInt("consume_total"));
	}

	@Test
	public void theMainScreenRecheckSetsTheHideAdsPassAndAcknowledgesIt() throws Exception {
		Device.prepare();
		// An owned hide-ads item found when the main screen starts sets the pass and is
		// acknowledged in the host's record.
		Device.billingHost.addPurchase("inapp", purchase("pid_feature_01", 1, System.currentTimeMillis()));
		Device.start(null);
		assertEquals("true", pref("is_purchased_hide_ads"));
		assertTrue(owned().get(0).contains("\"acknowledged\":true"));
	}

	@Test
	public void anExpiredHideAdsPassIsConsumedAndAdsComeBack() throws Exception {
		Device.prepare();
		// Timed 31 days back, the pass counts as expired: it is consumed at start, and after
		// show_ads is switched off the resume check clears the pass, toasts and turns show_ads
		// back on.
		Device.billingHost.addPurchase("inapp", purchase("pid_feature_01", 1, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31)));
		ActivityController<MainActivity> main = Device.start(null);
		assertTrue(owned().isEmpty());
		prefs().putSetting("show_ads", "false");
		Device.settle();
		main.pause().resume();
		Device.settle();
		assertEquals("false", pref("is_purchased_hide_ads"));
		assertTrue(ShadowToast.showedToast(main.get().getString(R.string.payment_to_hide_ads_seems_to_be_refunded_or_expired)));
		assertEquals("true", pref("show_ads"));
	}

	@Test
	public void closingTheDonateScreenEndsItsConnection() throws Exception {
		Device.prepare();
		BillDonateActivity d = open();
		d.findViewById(R.id.donate_close_btn).performClick();
		assertTrue(d.isFinishing());
		controller.pause().stop().destroy();
		// Exactly one service connection must be unbound after destroy.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void leavingTheMainScreenEndsItsConnection() throws Exception {
		Device.prepare();
		MainActivity main = Device.start(null).pause().get();
		// Pausing the main screen drops its billing helper and unbinds its connection.
		assertNull(main.billingHelper);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void theBillingJobConsumesPendingDonationsAndFinishes() throws Exception {
		Device.prepare();
		Device.billingHost.addPurchase("inapp", purchase("pid_donate_10_usd", 2, System.currentTimeMillis()));
		BillingJobService job = startJob();
		// The main looper is advanced 30 seconds so work the job posted with a delay can run; then
		// nothing is owned and the job finished without asking to be rescheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Device.settle();
		assertTrue(owned().isEmpty());
		assertTrue(shadowOf(job).getIsJobFinished());
		assertFalse(shadowOf(job).getIsRescheduleNeeded());
	}

	@Test
	public void aJobStoppedBeforeItConsumedAsksToBeRescheduled() throws Exception {
		Device.prepare();
		BillingJobService job = startJob();
		// Stopping the job before it consumed anything returns true and marks it for rescheduling.
		assertTrue(job.onStopJob(null));
		Device.settle();
		assertTrue(shadowOf(job).getIsRescheduleNeeded());
	}

	private BillDonateActivity open() {
		controller = Robolectric.buildActivity(BillDonateActivity.class).setup();
		Device.settle();
		return controller.get();
	}

	private BillingJobService startJob() {
		service = Robolectric.buildService(BillingJobService.class).create();
		Device.settle();
		PersistableBundle extras = new PersistableBundle();
		extras.putInt("consume_total", 1);
		// The extras carry consume_total 1, the key the pending test reads from the scheduled job;
		// onStartJob must return true.
		assertTrue(service.get().onStartJob(new JobParameters(null, null, 1, extras, null, null, 0, false, false, false, null, null, null)));
		return service.get();
	}

	/**
	 * Builds an unacknowledged purchase whose token equals its product id, with an empty
	 * signature.
	 */
	static Purchase purchase(String id, int state, long time) throws Exception {
		return new Purchase(new JSONObject().put("productId", id).put("purchaseToken", id).put("purchaseTime", time)
				.put("purchaseState", state).put("acknowledged", false).toString(), "");
	}

	private static List<String> owned() throws Exception {
		// Lists the raw purchase records the host holds for in-app items, read through its proxy.
		return new BillingHost.Proxy(Device.billingHost).purchases("", "inapp").getStringArrayList("purchases");
	}

	/**
	 * A fresh handle on the app's stored flags; each pref call builds a new one.
	 */
	private static GoogleSignatureVerifier prefs() {
		return new GoogleSignatureVerifier(RuntimeEnvironment.getApplication(), 6, 0);
	}

	private static String pref(String key) {
		return prefs().queryFlag(key);
	}
}
