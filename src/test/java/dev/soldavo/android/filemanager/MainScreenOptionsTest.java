/*
 * Exercises the main screen's overflow menu, the go-to buttons, the donate tip card and the reload
 * on return, using files in a temporary folder. Keys are put through a GoogleSignatureVerifier
 * that settings() builds once per test on the prepared application, so later start() calls reuse
 * it. menu() opens the popup by tapping the option button, and choose() runs an item through
 * performIdentifierAction and then settles. The controller is kept so that tests can pause, stop,
 * restart and resume the activity by hand and check when the list is read again.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.signing.GoogleSignatureVerifier;

import dev.soldavo.android.filemanager.billing.BillDonateActivity;
import dev.soldavo.android.filemanager.setting.SettingsActivity;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The overflow menu's options, the go-to buttons, the donate tip card and the refresh on return. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenOptionsTest {
	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000. tipShownAfter uses it to date the last tip
	 * change some number of days back.
	 */
	private static final long DAY = 86_400_000L;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * Created lazily by settings(), which also runs Device.prepare. JUnit makes a new test
	 * instance per test, so this starts out null in each one.
	 */
	private GoogleSignatureVerifier settings;

	@After
	public void finish() {
		Device.finish();
	}

	@Test
	public void sortByTimeKeepsFoldersFirstAndDisablesItsItem() throws Exception {
		// b.txt is newer than a.txt, and folder z is as old as a.txt. By name the order is z,
		// a.txt, b.txt; by time it is newest first, but z stays first because folders lead.
		file("b.txt").setLastModified(2_000_000_000_000L);
		file("a.txt").setLastModified(1_000_000_000_000L);
		file("z/x").getParentFile().setLastModified(1_000_000_000_000L);
		start();
		assertEquals(Arrays.asList("z", "a.txt", "b.txt"), Device.names(activity));
		Menu menu = menu();
		// The item for the sort in use is disabled, so sort by name starts disabled.
		assertFalse(menu.findItem(R.id.menu_sort_by_name).isEnabled());
		choose(menu, R.id.menu_sort_by_time);
		assertEquals(Arrays.asList("z", "b.txt", "a.txt"), Device.names(activity));
		menu = menu();
		assertTrue(menu.findItem(R.id.menu_sort_by_name).isEnabled());
		assertFalse(menu.findItem(R.id.menu_sort_by_time).isEnabled());
	}

	@Test
	public void gridShowsTheRowsSideBySideAndListOneUnderAnother() throws Exception {
		for (int i = 0; i < 6; i++) file("f" + i);
		start();
		// columns() counts distinct left edges: one in list mode and two in grid mode with six
		// files.
		assertEquals(1, columns());
		choose(menu(), R.id.menu_show_as_grid);
		assertEquals(2, columns());
		assertFalse(menu().findItem(R.id.menu_show_as_grid).isEnabled());
		choose(menu(), R.id.menu_show_as_list);
		assertEquals(1, columns());
	}

	@Test
	public void hiddenFilesToggleListsDotFilesAndRenamesItsItem() throws Exception {
		file(".h");
		file("v.txt");
		start();
		assertEquals(Arrays.asList("v.txt"), Device.names(activity));
		// choose() returns the title read before the action, so the item reads "Show" while dot
		// files are hidden and "Hide" once they are shown.
		assertEquals("Show hidden files", choose(menu(), R.id.menu_show_hidden_files));
		assertEquals(Arrays.asList(".h", "v.txt"), Device.names(activity));
		assertEquals("Hide hidden files", choose(menu(), R.id.menu_show_hidden_files));
		assertEquals(Arrays.asList("v.txt"), Device.names(activity));
	}

	@Test
	public void goToButtonsShowOnScrollJumpAndHideASecondLater() throws Exception {
		// Sixty files make the list long enough to scroll well past one screen.
		for (int i = 0; i < 60; i++) file("f" + i);
		start();
		RecyclerView list = activity.findViewById(R.id.files_list_view);
		View buttons = activity.findViewById(R.id.go_to_btn_layout);
		View arrow = activity.findViewById(R.id.go_to_bottom_btn);
		list.scrollBy(0, 100_000);
		layout();
		assertEquals(View.VISIBLE, buttons.getVisibility());
		// At the end of the list the arrow has rotation 0 and jumps to the first row. After a
		// 1500-pixel scroll down from the top it turns to 180 and jumps to the last row.
		assertEquals(0f, arrow.getRotation(), 0f);
		arrow.performClick();
		layout();
		assertEquals(0, activity.layoutManager.findFirstVisibleItemPosition());
		list.scrollBy(0, 1500);
		layout();
		assertEquals(180f, arrow.getRotation(), 0f);
		arrow.performClick();
		layout();
		assertEquals(list.getAdapter().getItemCount() - 1, activity.layoutManager.findLastVisibleItemPosition());
		activity.findViewById(R.id.go_to_top_btn).performClick();
		layout();
		assertEquals(0, activity.layoutManager.findFirstVisibleItemPosition());
		// The buttons are still visible 900 ms after the last tap and hidden by 1100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(View.VISIBLE, buttons.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.INVISIBLE, buttons.getVisibility());
	}

	@Test
	public void goToButtonsStayHiddenOnceSwitchedOff() throws Exception {
		for (int i = 0; i < 60; i++) file("f" + i);
		start();
		// Put after start and settled, so the running screen has to pick up the change.
		settings.put("show_go_to_buttons", "false");
		settle();
		((RecyclerView) activity.findViewById(R.id.files_list_view)).scrollBy(0, 1500);
		layout();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.go_to_btn_layout).getVisibility());
	}

	@Test
	public void donateTipCardOpensDonateClosesAndStaysClosedOnTheNextOpen() throws Exception {
		start();
		View card = activity.findViewById(R.id.donate_tip_card_layout);
		assertEquals(View.VISIBLE, card.getVisibility());
		card.performClick();
		assertEquals(BillDonateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Closing the card hides it, and it stays hidden on the next start, which reuses the same
		// settings and does not prepare Device again.
		click(R.id.donate_tip_card_close_btn);
		assertEquals(View.GONE, card.getVisibility());
		Device.finish();
		start();
		assertEquals(View.GONE, activity.findViewById(R.id.donate_tip_card_layout).getVisibility());
		assertEquals("1", settings.queryFlag("open_app_count"));
	}

	@Test
	public void donateTipCardReturnsAfterTenOpensOrAWeekOrAMonthOnceDonated() throws Exception {
		// The first case shows the card with 11 stored opens and resets the stored count to "0".
		// With 10 opens, 6 days is not enough but 8 days is. Once donated, 11 opens and 8 days do
		// not show the card, but 31 days does.
		assertTrue(tipShownAfter(11, 0, false));
		assertEquals("0", settings.queryFlag("open_app_count"));
		assertFalse(tipShownAfter(10, 6, false));
		assertTrue(tipShownAfter(10, 8, false));
		assertFalse(tipShownAfter(11, 8, true));
		assertTrue(tipShownAfter(0, 31, true));
	}

	@Test
	public void overflowInSearchKeepsOnlySettingsWhichOpensTheSettingsScreen() throws Exception {
		start();
		click(R.id.menu_search_layout);
		Menu menu = menu();
		// In search mode each item is enabled only if it is the more-options item. The title is
		// the failure message, so a failing item is named.
		for (int i = 0; i < menu.size(); i++) {
			assertEquals(menu.getItem(i).getTitle().toString(), menu.getItem(i).getItemId() == R.id.menu_more_options, menu.getItem(i).isEnabled());
		}
		choose(menu, R.id.menu_more_options);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changeOnDiskShowsOnlyAfterAReturnFromTheBackground() throws Exception {
		file("a.txt");
		start();
		// b.txt appears after start, and a pause followed by a resume alone does not list it.
		file("b.txt");
		controller.pause();
		settle();
		controller.resume();
		settle();
		assertEquals(Arrays.asList("a.txt"), Device.names(activity));
		toBackgroundAndBack();
		assertEquals(Arrays.asList("a.txt", "b.txt"), Device.names(activity));
	}

	@Test
	public void removedFolderOnReturnGoesBackToTheFolderBefore() throws Exception {
		file("a.txt");
		File sub = file("sub/x.txt").getParentFile();
		start();
		RecyclerView list = activity.findViewById(R.id.files_list_view);
		// The test expects child 1 to be the sub row, and the currentPath assertion checks this.
		list.getChildAt(1).findViewById(R.id.file_item_layout).performClick();
		settle();
		assertEquals(sub.getAbsolutePath(), activity.currentPath);
		new File(sub, "x.txt").delete();
		sub.delete();
		toBackgroundAndBack();
		// When the open folder has gone on return, a toast names it and the screen falls back to
		// the parent folder.
		assertEquals(sub + " is not valid", ShadowToast.getTextOfLatestToast());
		assertEquals(tmp.getRoot().getAbsolutePath(), activity.currentPath);
		assertEquals(Arrays.asList("a.txt"), Device.names(activity));
	}

	private boolean tipShownAfter(int opens, long days, boolean donated) throws Exception {
		// show_donate_tip is put to false before each start, so the counts and times decide
		// whether the card returns. For example, days 8 puts now minus 691,200,000 ms.
		// Device.finish afterwards lets the next call start afresh.
		settings().put("show_donate_tip", "false");
		settings.put("open_app_count", Integer.toString(opens));
		settings.put("tip_change_last_time", Long.toString(System.currentTimeMillis() - days * DAY));
		settings.put("purchased_donate", Boolean.toString(donated));
		start();
		boolean shown = activity.findViewById(R.id.donate_tip_card_layout).getVisibility() == View.VISIBLE;
		Device.finish();
		return shown;
	}

	/**
	 * Unlike a bare pause and resume, going through stop and restart is what makes the screen read
	 * the folder again. The settle after each half lets the background work finish.
	 */
	private void toBackgroundAndBack() {
		controller.pause().stop();
		settle();
		controller.restart().resume();
		settle();
	}

	private File file(String path) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), path.getBytes());
		return file;
	}

	private GoogleSignatureVerifier settings() throws Exception {
		if (settings == null) {
			// Device.prepare runs only on the first call, and the verifier is built on the
			// application it returns.
			settings = new GoogleSignatureVerifier(Device.prepare(), 6, 0);
		}
		return settings;
	}

	private void start() throws Exception {
		settings();
		controller = Device.start(tmp.getRoot().getAbsolutePath());
		activity = controller.get();
		Device.layout(activity);
	}

	private void layout() {
		shadowOf(Looper.getMainLooper()).idle();
		Device.layout(activity);
	}

	private void settle() {
		Device.settle();
		Device.layout(activity);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	private Menu menu() {
		// click() settles before the popup is read, so the menu reflects the current state.
		click(R.id.menu_option_layout);
		return ShadowPopupMenu.getLatestPopupMenu().getMenu();
	}

	private String choose(Menu menu, int id) {
		String title = menu.findItem(id).getTitle().toString();
		// Fails the test if the menu did not handle the item.
		assertTrue(menu.performIdentifierAction(id, 0));
		settle();
		return title;
	}

	private int columns() {
		RecyclerView list = activity.findViewById(R.id.files_list_view);
		Set<Integer> lefts = new HashSet<>();
		// Grid columns share a left edge, so one row of the grid adds two values to the set.
		for (int i = 0; i < list.getChildCount(); i++) lefts.add(list.getChildAt(i).getLeft());
		return lefts.size();
	}
}
