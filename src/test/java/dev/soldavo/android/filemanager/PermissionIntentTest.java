/*
 * Robolectric tests of how MainActivity handles storage access and its start intents: the
 * all-files-access dialog and its round trip to the settings screen, the SD card menu item, folder
 * picking under ACTION_PICK, and a folder path given at start. Each test builds its activity
 * through the Device helpers, and finish tears down whatever they set up. Dialog buttons are
 * pressed on the newest Robolectric AlertDialog, and the main looper is idled afterwards, so work
 * the click posted has run before the asserts.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupMenu;


import app.signing.GoogleSignatureVerifier;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionIntentTest {
	/**
	 * Set only by pick, which builds its activity by hand; activities from Device.start are not
	 * kept here.
	 */
	private ActivityController<MainActivity> picker;

	@After
	public void finish() {
		// Null unless the test called pick; otherwise the picker is paused, stopped and destroyed
		// before the Device teardown.
		if (picker != null) picker.pause().stop().destroy();
		Device.finish();
	}

	/**
	 * With the permission denied and the app op errored, the start shows the access dialog over an
	 * empty list. Continue must request the all-files settings screen for this package with
	 * request code 100. The op is allowed only between stop and restart, and a cancelled result
	 * must still load doc.txt, so access is read from the op and not from the result code.
	 */
	@Test
	public void withoutAllFilesAccessContinueOpensItsSettingAndTheListLoadsOnReturn() throws Exception {
		Application app = Device.prepare();
		Device.file(Device.storageRoot(), "doc.txt");
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		allFilesAccess(AppOpsManager.MODE_ERRORED);
		ActivityController<MainActivity> controller = Device.start(null);
		MainActivity a = controller.get();
		assertTrue(Device.names(a).isEmpty());
		press(AlertDialog.BUTTON_POSITIVE);
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
		assertEquals("package:" + a.getPackageName(), request.intent.getDataString());
		assertEquals(100, request.requestCode);
		controller.pause().stop();
		allFilesAccess(AppOpsManager.MODE_ALLOWED);
		controller.restart();
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		controller.resume();
		Device.settle();
		assertTrue(Device.names(a).contains("doc.txt"));
	}

	/**
	 * Negative on the access dialog finishes the activity and starts nothing.
	 */
	@Test
	public void withoutAllFilesAccessCancelClosesTheApp() throws Exception {
		Device.prepare();
		allFilesAccess(AppOpsManager.MODE_ERRORED);
		MainActivity a = Device.start(null).get();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * With default access, the SD card item shows only the no_sd_card toast: no activity is
	 * started and no dialog appears.
	 */
	@Test
	public void onThisSdkTheSdCardItemAsksForNoAccessAndTellsThatThereIsNoCard() throws Exception {
		Device.prepare();
		MainActivity a = Device.start(null).get();
		a.findViewById(R.id.menu_option_layout).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The item goes through the listener the popup holds, as a tap on it would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_sd_card_storage));
		assertTrue(ShadowToast.showedToast(a.getString(R.string.no_sd_card)));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * In picking mode the select-folder bar shows and files are filtered out, so Docs is listed
	 * and doc.txt is not. Inside Docs, which holds only a file, the empty text reads no_folders.
	 * Select returns that folder's path in EXTRA_TEXT with RESULT_OK and finishes.
	 */
	@Test
	public void pickListsFoldersOnlyAndReturnsTheFolderChosen() throws Exception {
		MainActivity a = pick();
		File docs = new File(Device.storageRoot(), "Docs");
		assertEquals(View.VISIBLE, a.findViewById(R.id.select_folder_btn_layout).getVisibility());
		assertTrue(Device.names(a).contains("Docs"));
		assertFalse(Device.names(a).contains("doc.txt"));
		Device.open(a, "Docs");
		assertEquals(a.getString(R.string.no_folders), Device.text(a.getWindow().getDecorView(), R.id.no_item_tv));
		a.findViewById(R.id.select_folder_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(docs.getPath(), shadowOf(a).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(a.isFinishing());
	}

	/**
	 * Both doc.txt and Docs match "doc", but the folders-only filter holds during search, so only
	 * Docs comes back.
	 */
	@Test
	public void aSearchWhilePickingFindsFoldersOnly() throws Exception {
		MainActivity a = pick();
		Device.search(a, "doc");
		assertEquals(Arrays.asList("Docs"), Device.names(a));
	}

	/**
	 * The folder passed at start, a temp folder with only b.txt, is listed first. Back then shows
	 * the storage root instead of finishing.
	 */
	@Test
	public void aViewIntentOpensItsFolderOnceAndBackReturnsToTheStorageLeft() throws Exception {
		Device.prepare();
		Device.file(Device.storageRoot(), "doc.txt");
		ActivityController<MainActivity> controller = Device.start(shown());
		MainActivity a = controller.get();
		assertEquals(Arrays.asList("b.txt"), Device.names(a));
		a.onBackPressed();
		Device.settle();
		// A pause and resume must not open the passed folder a second time.
		controller.pause().resume();
		Device.settle();
		assertTrue(Device.names(a).contains("doc.txt"));
		assertFalse(a.isFinishing());
	}

	/**
	 * With quick_cancel_folder_viewer stored as "true", back from the folder passed at start
	 * finishes the activity.
	 */
	@Test
	public void withQuickCancelBackFromTheViewedFolderLeavesTheApp() throws Exception {
		Application app = Device.prepare();
		new GoogleSignatureVerifier(app, 6, 0).putSetting("quick_cancel_folder_viewer", "true");
		MainActivity a = Device.start(shown()).get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	/**
	 * Builds MainActivity with an explicit ACTION_PICK intent, with doc.txt at the root and Docs
	 * holding mydoc.txt, and keeps the controller in picker for teardown.
	 */
	private MainActivity pick() throws Exception {
		Application app = Device.prepare();
		Device.file(Device.storageRoot(), "doc.txt");
		Device.file(Device.storageRoot(), "Docs/mydoc.txt");
		picker = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_PICK).setComponent(new ComponentName(app, MainActivity.class)));
		picker.create().start().postCreate(null).resume().visible().topActivityResumed(true);
		Device.settle();
		return picker.get();
	}

	/**
	 * Makes a fresh temp folder holding b.txt and returns that folder's path as a start path.
	 */
	private static String shown() throws Exception {
		return Device.file(Files.createTempDirectory("shown").toFile(), "b.txt").getParent();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the MANAGE_EXTERNAL_STORAGE app op for this uid and package: MODE_ERRORED leaves the
	 * app without all-files access, MODE_ALLOWED grants it.
	 */
	private static void allFilesAccess(int mode) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
	}
}
