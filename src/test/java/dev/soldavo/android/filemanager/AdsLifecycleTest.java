/*
 * Robolectric tests of the ad lifecycle, driven through stored flags and activity controllers.
 * Each test prepares the device, reads and writes flags through store, and moves activities
 * between foreground and background with away and back. It then asserts on banners, the native
 * header row, the app-open ad and log lines. own keeps the last activity it built so finish can
 * tear it down.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;


import com.android.billingclient.api.Purchase;

import adhost.AdHost;

import app.ads.AppOpenAdManager;
import app.signing.GoogleSignatureVerifier;

import dev.soldavo.android.filemanager.common.XApplication;
import dev.soldavo.android.filemanager.setting.SettingsActivity;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsLifecycleTest {
	private XApplication app;
	private GoogleSignatureVerifier store;
	/**
	 * Last activity built by own, destroyed in finish; a test that destroys its activity itself
	 * sets this to null.
	 */
	private ActivityController<?> own;

	@Before
	public void prepare() throws Exception {
		app = (XApplication) Device.prepare();
		store = new GoogleSignatureVerifier(app, 6, 0);
	}

	@After
	public void finish() {
		// AdHost.enabled is static, so without this reset the test that switches it off would
		// leave it off for every later test.
		if (own != null) own.pause().stop().destroy();
		Device.finish();
		AdHost.enabled = true;
	}

	@Test
	public void processStartsInTheBackgroundAndInitialisesAdsOnce() {
		// The flag is true before any activity starts, and the init line must be logged exactly
		// once.
		assertTrue(app.inBackground);
		Device.start(null);
		assertFalse(app.inBackground);
		assertEquals(1, logs("AdsApplication: onCreate: []"));
	}

	@Test
	public void firstRunArmsTheAdsGuideTipWhichShowsOnce() {
		// A first run stores version 4 with show_ads true; the first start shows the tip and
		// clears its flag, so later returns and the settings screen show it no more.
		assertEquals("4", store.queryFlag("version_code"));
		assertEquals("true", store.queryFlag("show_ads"));
		ActivityController<MainActivity> main = Device.start(null);
		String tip = app.getString(R.string.show_ads_card_description);
		assertTrue(ShadowToast.showedToast(tip));
		assertEquals("false", store.queryFlag("show_ads_guide_tip"));
		ShadowToast.reset();
		away(main);
		back(main);
		settings();
		assertFalse(ShadowToast.showedToast(tip));
	}

	@Test
	public void restartAfterAnUpdateRunsOnlyTheCrossedMigrationsAndReadsTheOpenCount() {
		// Stored version 2 is below 4, so onCreate migrates: version becomes 4 and the tip is
		// re-armed, show_ads keeps false and the open count 2 reaches the manager.
		store.put("version_code", "2");
		store.put("show_ads_guide_tip", "false");
		store.put("show_ads", "false");
		store.put("open_app_count_for_open_ads", "2");
		app.onCreate();
		assertEquals("4", store.queryFlag("version_code"));
		assertEquals("true", store.queryFlag("show_ads_guide_tip"));
		assertEquals("false", store.queryFlag("show_ads"));
		assertEquals(2, app.appOpenAdManager.openAppCount);

		// A stored version of 9, above 4, is kept, and the cleared tip is not re-armed.
		store.put("show_ads_guide_tip", "false");
		store.put("version_code", "9");
		app.onCreate();
		assertEquals("9", store.queryFlag("version_code"));
		assertEquals("false", store.queryFlag("show_ads_guide_tip"));
	}

	@Test
	public void foregroundFlagFollowsTheProcessAndActivitiesAreTracked() {
		ActivityController<MainActivity> main = Device.start(null);
		assertSame(main.get(), app.currentActivity);
		assertTrue(app.appOpenAdManager.isEnabled);
		// The flag is still false right after stop and only turns true after Device.settle, so
		// checks must settle first.
		main.pause().stop();
		assertFalse(app.inBackground);
		Device.settle();
		assertTrue(app.inBackground);
		back(main);
		assertFalse(app.inBackground);
		assertSame(settings().get(), app.currentActivity);
	}

	@Test
	public void mainBannerLoadsReloadsRebuildsAndIsDestroyed() {
		ActivityController<MainActivity> main = Device.start(null);
		ViewGroup banner = main.get().bannerAdManager.adView;
		View ad = placeholder(main.get());
		assertNotNull(ad);
		away(main);
		back(main);
		// A return from the background keeps the same banner view but replaces its placeholder
		// child, so the ad is reloaded while the banner is not rebuilt.
		assertSame(banner, main.get().bannerAdManager.adView);
		assertNotSame(ad, placeholder(main.get()));

		// Rotation to landscape recreates the activity, so the banner view itself is new and must
		// get a placeholder again.
		RuntimeEnvironment.setQualifiers("+land");
		main.configurationChange();
		Device.settle();
		assertNotSame(banner, main.get().bannerAdManager.adView);
		assertNotNull(placeholder(main.get()));

		banner = main.get().bannerAdManager.adView;
		Device.finish();
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void settingsBannerShowsThePlaceholderIsRebuiltOnRotationAndDestroyed() {
		ActivityController<SettingsActivity> settings = settings();
		ViewGroup banner = settings.get().adHelper.adView;
		assertNotNull(placeholder(settings.get()));
		RuntimeEnvironment.setQualifiers("+land");
		settings.configurationChange();
		Device.settle();
		assertNotSame(banner, settings.get().adHelper.adView);
		assertNotNull(placeholder(settings.get()));
		banner = settings.get().adHelper.adView;
		settings.pause().stop().destroy();
		own = null;
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void headerRowShowsThePlaceholderNativeAd() {
		MainActivity main = Device.start(null).get();
		View root = Device.layout(main);
		// Row 0 is the ad header; its headline, body and action views carry the AdHost texts.
		assertEquals("[ad]", Device.rows(main).get(0));
		assertEquals(AdHost.HEADLINE, Device.text(root, R.id.ad_headline));
		assertEquals(AdHost.BODY, Device.text(root, R.id.ad_body));
		assertEquals(AdHost.CALL_TO_ACTION, Device.text(root, R.id.ad_action_view));
		assertNotNull(main.nativeAdManager.nativeAd);
	}

	@Test
	public void withoutTheAdHostLoadsFailQuietlyAndTheNativeActionOpensSettings() throws Exception {
		// With AdHost off, loads end in a "No fill." log: the header row still comes first, ahead
		// of a.txt, but there is no banner placeholder and no native ad.
		AdHost.enabled = false;
		File folder = Files.createTempDirectory("ads").toFile();
		new File(folder, "a.txt").createNewFile();
		MainActivity main = Device.start(folder.getAbsolutePath()).get();
		View root = Device.layout(main);
		List<String> rows = Device.rows(main);
		assertEquals("[ad]", rows.get(0));
		assertTrue(rows.get(1), rows.get(1).startsWith("a.txt | "));
		assertNull(placeholder(main));
		assertNull(main.nativeAdManager.nativeAd);
		assertTrue(logs("No fill.") > 0);

		root.findViewById(R.id.ad_action_view).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void appOpenAdCountsThreeOpensThenLoadsThenShowsThroughTheCallback() {
		ActivityController<MainActivity> main = Device.start(null);
		AppOpenAdManager manager = app.appOpenAdManager;
		// Each away and back pair is one open. After the start and two returns the count is 3 and
		// no ad is loaded. The next open loads one without showing it, and the one after shows it,
		// dismisses it and loads a replacement.
		away(main);
		back(main);
		away(main);
		back(main);
		assertEquals("3", store.queryFlag("open_app_count_for_open_ads"));
		assertNull(manager.ad);
		away(main);
		back(main);
		Object loaded = manager.ad;
		assertNotNull(loaded);
		assertEquals(0, logs("onAdShowedFullScreenContent"));
		away(main);
		back(main);
		assertEquals(1, logs("onAdShowedFullScreenContent"));
		assertEquals(1, logs("onAdDismissedFullScreenContent"));
		assertFalse(manager.isShowingAd);
		assertNotNull(manager.ad);
		assertNotSame(loaded, manager.ad);
	}

	@Test
	public void appOpenAdSkipsPickMultiWindowAndAdsOff() throws Exception {
		// After a pick start skipShowAds is true and nothing is counted, and a return in
		// multi-window mode is not counted either. A normal return counts 1, and once show_ads is
		// false the count stays at 1.
		buyHideAds();
		ActivityController<MainActivity> main = own(MainActivity.class, new Intent(Intent.ACTION_PICK));
		assertNull(store.queryFlag("open_app_count_for_open_ads"));
		assertTrue(app.skipShowAds);
		shadowOf(main.get()).setInMultiWindowMode(true);
		away(main);
		back(main);
		assertNull(store.queryFlag("open_app_count_for_open_ads"));
		shadowOf(main.get()).setInMultiWindowMode(false);
		away(main);
		back(main);
		assertEquals("1", store.queryFlag("open_app_count_for_open_ads"));
		store.put("show_ads", "false");
		away(main);
		back(main);
		assertEquals("1", store.queryFlag("open_app_count_for_open_ads"));
	}

	@Test
	public void showAdsChangeTakesTheBannerAndHeaderAwayAndBack() throws Exception {
		// With the hide-ads purchase in place, show_ads false removes the banner placeholder and
		// the header row, and true brings both back.
		buyHideAds();
		MainActivity main = Device.start(null).get();
		assertEquals("true", store.queryFlag("is_purchased_hide_ads"));
		store.put("show_ads", "false");
		Device.settle();
		Device.layout(main);
		assertNull(placeholder(main));
		assertFalse(Device.rows(main).contains("[ad]"));
		store.put("show_ads", "true");
		Device.settle();
		Device.layout(main);
		assertNotNull(placeholder(main));
		assertEquals("[ad]", Device.rows(main).get(0));
	}

	@Test
	public void adsSwitchedOffWithoutAPurchaseComeBack() {
		// Without a purchase, a false show_ads is put back to true and the ads stay.
		MainActivity main = Device.start(null).get();
		store.put("show_ads", "false");
		Device.settle();
		Device.layout(main);
		assertEquals("true", store.queryFlag("show_ads"));
		assertNotNull(placeholder(main));
		assertEquals("[ad]", Device.rows(main).get(0));
	}

	/**
	 * Returns the first child of a banner in the ad layout whose content description is the AdHost
	 * headline, or null if no banner holds one; every child of the layout is cast to ViewGroup.
	 */
	private static View placeholder(android.app.Activity activity) {
		ViewGroup layout = activity.findViewById(R.id.ad_view_layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			ViewGroup banner = (ViewGroup) layout.getChildAt(i);
			if (banner.getChildCount() > 0 && AdHost.HEADLINE.equals(banner.getChildAt(0).getContentDescription())) return banner.getChildAt(0);
		}
		return null;
	}

	/**
	 * Counts log entries whose message contains part anywhere, so a short fragment can match
	 * several lines.
	 */
	private static int logs(String part) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(part)) n++;
		return n;
	}

	private static void away(ActivityController<?> c) {
		c.pause().stop();
		Device.settle();
	}

	private static void back(ActivityController<?> c) {
		c.restart().resume();
		Device.settle();
	}

	private static void buyHideAds() throws Exception {
		// A purchase of pid_feature_01 timed now, added to the billing host so the app finds the
		// hide-ads item owned.
		String json = "{\"productId\":\"pid_feature_01\",\"purchaseToken\":\"t1\",\"purchaseState\":1,\"purchaseTime\":" + System.currentTimeMillis() + "}";
		Device.billingHost.addPurchase("inapp", new Purchase(json, "s"));
	}

	private ActivityController<SettingsActivity> settings() {
		return own(SettingsActivity.class, new Intent(app, SettingsActivity.class));
	}

	private <T extends android.app.Activity> ActivityController<T> own(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		c.create().start().postCreate(null).resume().visible();
		Device.settle();
		own = c;
		return c;
	}
}
