/*
 * Robolectric tests of SettingsActivity: its switches, hidden options, links to other screens, ads
 * banner, and the hide-ads purchase over the test billing host. Each test opens the activity
 * through open or a hand-built controller kept in controller, and close tears it down unless the
 * test already destroyed it. Preferences are strings such as "true" and "false", written and read
 * through the settings helper from prefs. Purchase tests place a priced product with offer before
 * pressing buy, and some keep Device.billingHost locked while the activity starts, so they can see
 * its state before billing answers.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import app.signing.GoogleSignatureVerifier;

import dev.soldavo.android.filemanager.billing.BillDonateActivity;
import dev.soldavo.android.filemanager.setting.SettingsActivity;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import q1.n_2;
import utils.FileContract;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Latest activity built; close checks isDestroyed because some tests destroy it themselves.
	 */
	private ActivityController<SettingsActivity> controller;

	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
		Device.finish();
	}

	/**
	 * A stored "TRUE" in capitals still checks the quick-cancel switch. The first open checks the
	 * ads switch, shows the banner and lists pid_feature_01 first. It also shows the guide toast
	 * and stores show_ads_guide_tip as "false", so the tip shows only once.
	 */
	@Test
	public void openShowsSwitchesBannerProductsAndTheGuideTipOnce() throws Exception {
		Device.prepare();
		prefs().putSetting("quick_cancel_folder_viewer", "TRUE");
		SettingsActivity s = open(null);
		assertTrue(((Switch) s.findViewById(R.id.folder_viewer_switch)).isChecked());
		assertTrue(adsSwitch(s).isChecked());
		assertTrue(banner(s));
		assertEquals("pid_feature_01", s.productDetails.get(0).c);
		assertTrue(ShadowToast.showedToast(s.getString(R.string.show_ads_card_description)));
		assertEquals("false", pref("show_ads_guide_tip"));
	}

	/**
	 * Settings opens from the main menu's more-options item, and both the bar's back button and
	 * the home item must finish it. The first activity is destroyed before the second open,
	 * because open replaces controller.
	 */
	@Test
	public void openFromTheMainMenuThenBackAndHomeFinish() throws Exception {
		Device.prepare();
		MainActivity main = Device.start(null).get();
		shadowOf(main).clickMenuItem(R.id.menu_more_options);
		Intent intent = shadowOf(main).getNextStartedActivity();
		SettingsActivity s = open(intent);
		s.findViewById(R.id.action_bar_back_btn_layout).performClick();
		assertTrue(s.isFinishing());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(open(intent)).clickMenuItem(android.R.id.home));
		assertTrue(controller.get().isFinishing());
	}

	/**
	 * Donate starts BillDonateActivity. Share starts a chooser titled share_app that wraps an
	 * ACTION_SEND with the app title as subject and this package's store page as text. About opens
	 * the market details URI for this package.
	 */
	@Test
	public void donateShareAndAboutStartTheirScreens() throws Exception {
		Device.prepare();
		SettingsActivity s = open(null);
		s.findViewById(R.id.donate_layout).performClick();
		assertEquals(BillDonateActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.share_app_layout).performClick();
		Intent chooser = shadowOf(s).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(s.getString(R.string.share_app), chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(s.getString(R.string.app_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=" + s.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
		s.findViewById(R.id.about_layout).performClick();
		assertEquals("market://details?id=" + s.getPackageName(), shadowOf(s).getNextStartedActivity().getDataString());
	}

	/**
	 * Ten quick taps on the bar show the hidden options. The 1100 ms pause after five taps
	 * restarts the count, so the nine that follow still leave the options gone, and only the tenth
	 * after the pause shows them.
	 */
	@Test
	public void tenQuickTapsShowTheHiddenOptionsAndAPauseRestartsTheCount() throws Exception {
		Device.prepare();
		SettingsActivity s = open(null);
		View bar = s.findViewById(R.id.action_bar_layout);
		for (int i = 0; i < 5; i++) bar.performClick();
		Thread.sleep(1100);
		for (int i = 0; i < 9; i++) bar.performClick();
		assertEquals(View.GONE, s.findViewById(R.id.hidden_options_layout).getVisibility());
		bar.performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.hidden_options_layout).getVisibility());
	}

	/**
	 * Each tap flips the switch and stores the new state: "true" after the first tap, "false"
	 * after the second.
	 */
	@Test
	public void quickCancelViewerTogglesAndIsStored() throws Exception {
		Device.prepare();
		SettingsActivity s = open(null);
		View row = s.findViewById(R.id.folder_viewer_layout);
		row.performClick();
		assertTrue(((Switch) s.findViewById(R.id.folder_viewer_switch)).isChecked());
		assertEquals("true", pref("quick_cancel_folder_viewer"));
		row.performClick();
		assertEquals("false", pref("quick_cancel_folder_viewer"));
	}

	/**
	 * Without an owned purchase, a stored show_ads of "false" is set back to "true" on open.
	 * Tapping the row then only shows donate_unavailable_now and leaves the switch, banner and
	 * stored value on.
	 */
	@Test
	public void withoutAnOwnedPurchaseAdsCannotBeSwitchedOff() throws Exception {
		Device.prepare();
		prefs().putSetting("show_ads", "false");
		SettingsActivity s = open(null);
		assertTrue(adsSwitch(s).isChecked());
		assertEquals("true", pref("show_ads"));
		s.findViewById(R.id.show_ads_layout).performClick();
		Device.settle();
		assertTrue(ShadowToast.showedToast(s.getString(R.string.donate_unavailable_now)));
		assertTrue(adsSwitch(s).isChecked());
		assertTrue(banner(s));
		assertEquals("true", pref("show_ads"));
	}

	/**
	 * With pid_feature_01 bought, open stores is_purchased_hide_ads as "true" and the row toggles
	 * ads. Off stores "false" and removes the banner; on restores both.
	 */
	@Test
	public void anOwnedHideAdsPurchaseLetsAdsBeSwitchedOffAndOn() throws Exception {
		Device.prepare();
		Device.billingHost.addPurchase("inapp", BillingTest.purchase("pid_feature_01", 1, System.currentTimeMillis()));
		SettingsActivity s = open(null);
		assertEquals("true", pref("is_purchased_hide_ads"));
		s.findViewById(R.id.show_ads_layout).performClick();
		Device.settle();
		assertFalse(adsSwitch(s).isChecked());
		assertEquals("false", pref("show_ads"));
		assertFalse(banner(s));
		s.findViewById(R.id.show_ads_layout).performClick();
		Device.settle();
		assertTrue(adsSwitch(s).isChecked());
		assertEquals("true", pref("show_ads"));
		assertTrue(banner(s));
	}

	/**
	 * The stored purchase and ads-off state show while billing is held. Once billing answers
	 * without that purchase, the flag turns "false" and ads come back on.
	 */
	@Test
	public void aRefundSeenWhileOpenTurnsTheAdsSwitchBackOn() throws Exception {
		Device.prepare();
		prefs().putSetting("is_purchased_hide_ads", "true");
		prefs().putSetting("show_ads", "false");
		SettingsActivity s;
		synchronized (Device.billingHost) {
			s = (controller = Robolectric.buildActivity(SettingsActivity.class).setup()).get();
			assertFalse(adsSwitch(s).isChecked());
		}
		Device.settle();
		assertEquals("false", pref("is_purchased_hide_ads"));
		assertTrue(adsSwitch(s).isChecked());
		assertEquals("true", pref("show_ads"));
	}

	/**
	 * Buy shows a please_wait dialog. The test store then refuses, which gives the billing-failed
	 * toast, closes the wait dialog and leaves ads on and nothing bought.
	 */
	@Test
	public void buyingHideAdsIsRefusedAndNothingIsPaid() throws Exception {
		Device.prepare();
		SettingsActivity s = open(null);
		offerAndBuy(s);
		assertEquals(s.getString(R.string.please_wait), message(ShadowDialog.getLatestDialog()));
		Device.settle();
		assertTrue(ShadowToast.showedToast(s.getString(R.string.donate_play_billing_failed)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotEquals("true", pref("is_purchased_hide_ads"));
		assertTrue(adsSwitch(s).isChecked());
	}

	/**
	 * A buy pressed before products load is tried once they arrive, and ends in the billing-failed
	 * toast.
	 */
	@Test
	public void aPurchaseStartedBeforeProductsLoadWaitsForThem() throws Exception {
		SettingsActivity s = buyWhileTheStoreIsSlow(false);
		assertTrue(ShadowToast.showedToast(s.getString(R.string.donate_play_billing_failed)));
	}

	/**
	 * Cancelling the wait dialog before products arrive means no purchase is tried: the products
	 * still load, but no failure toast follows.
	 */
	@Test
	public void cancellingTheWaitLaunchesNothing() throws Exception {
		SettingsActivity s = buyWhileTheStoreIsSlow(true);
		assertTrue(s.productsLoaded);
		assertFalse(ShadowToast.showedToast(s.getString(R.string.donate_play_billing_failed)));
	}

	/**
	 * Changing to landscape replaces the ad view with a new one, which again holds one banner.
	 */
	@Test
	public void rotationRebuildsTheBanner() throws Exception {
		Device.prepare();
		SettingsActivity s = open(null);
		View before = s.adHelper.adView;
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		Device.settle();
		assertNotSame(before, s.adHelper.adView);
		assertTrue(banner(s));
	}

	/**
	 * Destroying the activity closes the purchase dialog, removes its observers on
	 * BASE_CONTENT_URI, empties the old ad container and unbinds exactly one service connection.
	 */
	@Test
	public void closeUnregistersDestroysTheBannerAndEndsBilling() throws Exception {
		Device.prepare();
		SettingsActivity s = open(null);
		ViewGroup ad = s.adHelper.adView;
		offer(s);
		controller.pause().stop().destroy();
		assertFalse(s.dialog.isShowing());
		assertTrue(shadowOf(s.getContentResolver()).getContentObservers(FileContract.BASE_CONTENT_URI).isEmpty());
		assertEquals(0, ad.getChildCount());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	/**
	 * A null intent gives a plain start; settling lets pending work run before the asserts.
	 */
	private SettingsActivity open(Intent intent) {
		controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		Device.settle();
		return controller.get();
	}

	/** The store answers no product query until the lock is released, so the purchase waits for the products. */
	private SettingsActivity buyWhileTheStoreIsSlow(boolean cancel) throws Exception {
		Device.prepare();
		SettingsActivity s;
		synchronized (Device.billingHost) {
			s = (controller = Robolectric.buildActivity(SettingsActivity.class).setup()).get();
			offerAndBuy(s);
			// Products cannot have loaded while the lock is held, which is the state this helper
			// needs.
			assertFalse(s.productsLoaded);
			// Cancelling here, before the store answers, is what cancellingTheWaitLaunchesNothing
			// checks.
			if (cancel) ShadowDialog.getLatestDialog().cancel();
			// Idled inside the lock, so the cancel is handled before billing can answer.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Leaving the lock lets the store answer, and settle runs the callbacks that follow.
		Device.settle();
		return s;
	}

	/**
	 * Presses the offer dialog's positive button, then idles the main looper so the click's posted
	 * work has run.
	 */
	private static void offerAndBuy(SettingsActivity s) throws Exception {
		offer(s);
		s.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A store that knows a price: the ads switch then offers the hide-ads purchase. */
	private static void offer(SettingsActivity s) throws Exception {
		// Replaces the products with one priced at $1.99 for pid_feature_01, so a tap on the ads
		// row builds the hide-ads dialog from it. The dialog must carry that title and price.
		List<n_2> priced = new ArrayList<>();
		priced.add(new n_2(new JSONObject().put("productId", "pid_feature_01").put("type", "inapp").put("packageName", s.getPackageName())
				.put("oneTimeOffer", new JSONObject().put("offerToken", "o").put("price", "$1.99")).toString()));
		s.productDetails = priced;
		s.findViewById(R.id.show_ads_layout).performClick();
		assertEquals(s.getString(R.string.hide_ads), shadowOf(s.dialog).getTitle());
		assertTrue(message(s.dialog).contains("$1.99"));
	}

	/**
	 * A new settings helper on the application each call, built with the same arguments as the
	 * other tests.
	 */
	private static GoogleSignatureVerifier prefs() {
		return new GoogleSignatureVerifier(RuntimeEnvironment.getApplication(), 6, 0);
	}

	private static String pref(String key) {
		return prefs().queryFlag(key);
	}

	private static Switch adsSwitch(SettingsActivity s) {
		return s.findViewById(R.id.show_ads_switch);
	}

	/**
	 * Message text of an AlertDialog; the cast fails for any other dialog.
	 */
	private static String message(Dialog d) {
		return shadowOf((AlertDialog) d).getMessage().toString();
	}

	/**
	 * True when the ad container holds one view and that view holds one child, which is how a
	 * loaded banner shows here.
	 */
	private static boolean banner(SettingsActivity s) {
		ViewGroup box = s.findViewById(R.id.ad_view_layout);
		return box.getChildCount() == 1 && ((ViewGroup) box.getChildAt(0)).getChildCount() == 1;
	}
}
