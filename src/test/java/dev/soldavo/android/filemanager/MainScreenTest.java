/*
 * Drives MainActivity on the emulated internal storage root that Device registers. files()
 * prepares Device, finds the root and creates each path: a trailing '/' makes an empty folder, and
 * any other path becomes a file holding "hello". open() then starts the activity with null for a
 * launcher start, an absolute path as given, or a path made relative to the root. Tests act
 * through row taps, the overflow popup, the name dialog and raw touch drags, then check both the
 * screen and MainActivity's fields.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;


import dev.soldavo.android.filemanager.ui.MainActivity;

import utils.FileContract;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Set in files() from Device.storageRoot; relative paths in a test resolve under it.
	 */
	private File root;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@After
	public void finish() {
		Device.finish();
	}

	@Test
	public void browseListsTheInternalRootUnderItsBreadcrumb() throws Exception {
		start(null, "Docs/", "a.txt");
		View bar = Device.layout(activity);
		assertEquals(activity.getString(R.string.internal_storage), Device.text(bar, R.id.app_bar_root_storage_tv));
		// Android is listed as well because it is the folder that Device.storageRoot cuts the
		// external files path at.
		assertEquals(Arrays.asList("Android", "Docs", "a.txt"), Device.names(activity));
		assertTrue(activity.fileListView.isEnabled());
		assertTrue(activity.menuSearchLayout.isEnabled() && activity.menuOptionLayout.isEnabled());
		assertFalse(activity.appBarProgress.isShown() || activity.swipeRefreshLayout.isRefreshing());
	}

	@Test
	public void anEmptyFolderShowsNoFiles() throws Exception {
		// Opens root/Empty, which files() created as an empty folder.
		start("Empty", "Empty/");
		View screen = Device.layout(activity);
		assertEquals(activity.getString(R.string.no_files), Device.text(screen, R.id.no_item_tv));
		assertFalse(activity.swipeRefreshLayout.isShown());
	}

	@Test
	public void rowsShowIconDateAndSizeOrCount() throws Exception {
		files("Docs/x.txt", "Docs/y.txt", "a.txt", "b.zip", "c.png");
		// b.zip gets a fixed past time, so its row shows a full date, while Docs, written just
		// now, shows only a time. Each file holds "hello", five bytes, so its size reads "5 B".
		new File(root, "b.zip").setLastModified(new GregorianCalendar(2020, 0, 15, 12, 0).getTimeInMillis());
		open(null);
		List<String> rows = Device.rows(activity);
		// The pattern accepts both 12-hour and 24-hour time formats.
		assertTrue(rows.get(2), rows.get(2).matches("Docs \\| \\d\\d?:\\d\\d( [AP]M)? \\| 2 items"));
		assertTrue(rows.get(4), rows.get(4).matches("b.zip \\| Jan 15, 2020 12:00 PM \\| 5 B"));
		assertEquals(R.drawable.ic_folder, icon("Docs"));
		assertEquals(R.drawable.ic_file_txt, icon("a.txt"));
		assertEquals(R.drawable.ic_file_zip, icon("b.zip"));
		assertEquals(R.drawable.ic_file_image, icon("c.png"));
		assertFalse(Device.row(activity, "a.txt").findViewById(R.id.file_item_cb_layout).isShown());
	}

	@Test
	public void tappingAFolderOpensIt() throws Exception {
		start(null, "Docs/x.txt", "a.txt");
		Device.row(activity, "Docs").findViewById(R.id.file_item_layout).performClick();
		// Checked before any settle: while the folder loads, the progress shows and the list and
		// the menu are disabled.
		assertTrue(activity.appBarProgress.isShown());
		assertFalse(activity.fileListView.isEnabled() || activity.menuOptionLayout.isEnabled());
		Device.settle();
		View bar = Device.layout(activity);
		assertFalse(activity.appBarProgress.isShown());
		assertEquals(root + "/Docs", activity.currentPath);
		assertEquals(activity.getString(R.string.internal_storage) + "/", Device.text(bar, R.id.app_bar_root_storage_tv));
		assertEquals(1, ((Spanned) activity.rootStorageText.getText()).getSpans(0, 17, ImageSpan.class).length);
		assertEquals("Docs", Device.text(bar, R.id.app_bar_child_path_tv));
		assertEquals(Arrays.asList("x.txt"), Device.names(activity));
		// The folder that was left is pushed as the first cache entry.
		assertEquals(root.getPath(), activity.folderCacheStack.get(0).path);
	}

	@Test
	public void tappingAFolderFoundBySearchLeavesTheSearch() throws Exception {
		start(null, "Docs/x.txt", "a.txt");
		Device.search(activity, "Doc");
		tap("Docs");
		// Tapping a folder in the search results ends search mode. Neither a trip through the
		// background nor back brings the search back.
		assertFalse(activity.isSearchMode);
		assertEquals(Arrays.asList("x.txt"), Device.names(activity));
		controller.pause().stop().restart().resume();
		Device.settle();
		assertEquals(Arrays.asList("x.txt"), Device.names(activity));
		activity.onBackPressed();
		Device.settle();
		assertFalse(activity.isSearchMode);
		assertEquals(Arrays.asList("Android", "Docs", "a.txt"), Device.names(activity));
	}

	@Test
	public void tappingAFileOpensItInAViewer() throws Exception {
		start(null, "a.txt");
		// A viewer for text/plain is registered so that the VIEW intent resolves to an activity.
		ComponentName viewer = new ComponentName("org.example.viewer", "Viewer");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "text/plain");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		tap("a.txt");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(102, started.requestCode);
		Intent intent = started.intent;
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals("dev.soldavo.android.filemanager.fileprovider", intent.getData().getAuthority());
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The data URI comes from the app's file provider, and querying it gives the file's
		// display name.
		try (Cursor file = activity.getContentResolver().query(intent.getData(), null, null, null, null)) {
			assertTrue(file.moveToFirst());
			assertEquals("a.txt", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		}
	}

	@Test
	public void aFileNoAppOpensShowsItsMessage() throws Exception {
		start(null, "a.unknownext");
		// With this on, starting an intent that no activity matches fails, so the app's
		// cannot-open toast path runs.
		shadowOf(activity.getApplication()).checkActivities(true);
		tap("a.unknownext");
		assertEquals(activity.getString(R.string.can_not_open_this_file), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backShowsTheLeftFolderFreshThenLeavesAtTheRoot() throws Exception {
		start(null, "Docs/x.txt");
		tap("Docs");
		// new.txt is written in the root while Docs is open, so back has to read the root again
		// rather than reuse what it showed before.
		write(new File(root, "new.txt"));
		activity.onBackPressed();
		Device.settle();
		assertEquals(root.getPath(), activity.currentPath);
		assertEquals(Arrays.asList("Android", "Docs", "new.txt"), Device.names(activity));
		assertFalse(activity.isFinishing());
		// Back at the root finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backRestoresTheScrollPositionOfTheLeftFolder() throws Exception {
		String[] folders = new String[40];
		// Creates folders F00 to F39, each with a file x inside.
		for (int i = 0; i < folders.length; i++) folders[i] = String.format("F%02d/x", i);
		start(null, folders);
		activity.fileListView.scrollToPosition(30);
		List<String> shown = Device.names(activity);
		// After scrolling to position 30 the first shown name is past F10. Leaving the second
		// shown folder and coming back must show the same names.
		assertTrue(shown.toString(), shown.get(0).compareTo("F10") > 0);
		tap(shown.get(1));
		activity.onBackPressed();
		Device.settle();
		assertEquals(shown, Device.names(activity));
	}

	@Test
	public void switchingStorageOpensTheInternalRootOrTellsThereIsNoSdCard() throws Exception {
		File outside = Files.createTempDirectory("outside").toFile();
		start(outside.getPath(), "a.txt");
		// The opened folder lies outside the internal root. With no SD card the app shows a toast
		// and keeps the current path, while internal storage opens the root and clears the cache
		// stack.
		menu(R.id.menu_sd_card_storage);
		assertEquals(activity.getString(R.string.no_sd_card), ShadowToast.getTextOfLatestToast());
		assertEquals(outside.getPath(), activity.currentPath);
		menu(R.id.menu_internal_storage);
		assertEquals(root.getPath(), activity.currentPath);
		assertEquals(Arrays.asList("Android", "a.txt"), Device.names(activity));
		assertNull(activity.folderCacheStack);
		activity.menuOptionLayout.performClick();
		// The internal storage item is disabled while the root is already open.
		assertFalse(activity.menuInternalStorage.isEnabled());
	}

	@Test
	public void createFolderChecksTheNameThenCreatesIt() throws Exception {
		start(null, "Docs/");
		AlertDialog dialog = menu(R.id.menu_create_folder);
		EditText name = edit(dialog);
		// A name with '/' is rejected with a toast and the field is cleared. An existing name
		// shows the message under the field and disables OK.
		name.setText("a/b");
		assertEquals(activity.getString(R.string.invalid_chars), ShadowToast.getTextOfLatestToast());
		assertEquals("", name.getText().toString());
		name.setText("Docs");
		assertTrue(message(dialog).isShown());
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		name.setText("New");
		assertFalse(message(dialog).isShown());
		ok(dialog);
		assertTrue(new File(root, "New").isDirectory());
		assertEquals(Arrays.asList("Android", "Docs", "New"), Device.names(activity));
	}

	@Test
	public void createFolderTakenMeanwhileShowsItFailed() throws Exception {
		start(null);
		AlertDialog dialog = menu(R.id.menu_create_folder);
		edit(dialog).setText("Late");
		// The name is taken after the dialog has checked it, so OK reports that the folder could
		// not be created.
		write(new File(root, "Late"));
		ok(dialog);
		assertEquals(activity.getString(R.string.could_not_create_folder_ps, "Late"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullToRefreshListsTheFolderAgain() throws Exception {
		start(null, "a.txt");
		write(new File(root, "b.txt"));
		pull();
		assertFalse(activity.swipeRefreshLayout.isRefreshing());
		assertEquals(Arrays.asList("Android", "a.txt", "b.txt"), Device.names(activity));
	}

	@Test
	public void backRightAfterAPullShowsTheFolderAsItIsNow() throws Exception {
		start(null, "Docs/x.txt");
		Device.open(activity, "Docs");
		write(new File(root, "new.txt"));
		// The drag is given no settle, and back comes right away. settleAtPhonePace lets the
		// background work end before the main clock moves.
		drag();
		activity.onBackPressed();
		Device.settleAtPhonePace();
		assertEquals(Arrays.asList("Android", "Docs", "new.txt"), Device.names(activity));
	}

	@Test
	public void pullToRefreshInSearchRunsTheSearchAgain() throws Exception {
		start(null, "b1.txt", "a.txt");
		Device.search(activity, "b");
		assertEquals(Arrays.asList("b1.txt"), Device.names(activity));
		write(new File(root, "b2.txt"));
		// In search mode a pull runs the query again instead of reading the folder.
		pull();
		assertTrue(activity.isSearchMode);
		assertEquals(Arrays.asList("b1.txt", "b2.txt"), Device.names(activity));
	}

	@Test
	public void selectTogglesRowsAndTheBars() throws Exception {
		start(null, "Docs/", "a.txt");
		assertTrue(Device.row(activity, "a.txt").performLongClick());
		Device.layout(activity);
		assertTrue(activity.isSelectMode);
		assertTrue(activity.selectAllLayout.isShown() && activity.opsMenuLayout.isShown() && activity.opsMenuLayout.isEnabled());
		assertFalse(activity.mainMenuLayout.isShown() || activity.swipeRefreshLayout.isEnabled());
		assertTrue(Device.row(activity, "Docs").findViewById(R.id.file_item_cb_layout).isShown());
		// The rename button shows only for a single selection, so tapping Docs as a second item
		// hides it.
		assertTrue(activity.renameButton.isShown());
		tap("Docs");
		assertFalse(activity.renameButton.isShown());
		activity.selectAllLayout.performClick();
		// Select all takes the three rows Android, Docs and a.txt. A second tap clears the
		// selection and disables the ops bar.
		assertEquals(3, activity.selectedItems.size());
		assertTrue(activity.selectAllCheckBox.isChecked());
		activity.selectAllLayout.performClick();
		assertTrue(activity.selectedItems.isEmpty());
		assertFalse(activity.opsMenuLayout.isEnabled());
		// Back leaves select mode rather than the activity.
		activity.onBackPressed();
		assertFalse(activity.isSelectMode || activity.isFinishing());
		assertTrue(activity.mainMenuLayout.isShown());
	}

	@Test
	public void renameMovesTheFolderAndItsIndexEntries() throws Exception {
		AlertDialog dialog = rename("Docs", "Docs/x.txt");
		edit(dialog).setText("Papers");
		ok(dialog);
		assertTrue(new File(root, "Papers/x.txt").exists());
		assertFalse(activity.isSelectMode);
		assertEquals(Arrays.asList("Android", "Papers"), Device.names(activity));
		// The index is queried by the new path through FileContract, and a row for it has to
		// exist.
		try (Cursor index = activity.getContentResolver().query(FileContract.CONTENT_URI, null, "path=?", new String[]{root + "/Papers/x.txt"}, null)) {
			assertTrue(index.moveToFirst());
		}
	}

	@Test
	public void renameOfAFileGoneMeanwhileShowsItFailed() throws Exception {
		AlertDialog dialog = rename("a.txt", "a.txt");
		EditText name = edit(dialog);
		assertEquals("a.txt", name.getText().toString());
		// The cursor ends at 1, after "a" and before ".txt". OK stays disabled until the name
		// changes.
		assertEquals(1, name.getSelectionEnd());
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		name.setText("b.txt");
		// The file is deleted after the dialog opens, so OK reports failure and still leaves
		// select mode.
		new File(root, "a.txt").delete();
		ok(dialog);
		assertEquals(activity.getString(R.string.could_not_rename_ps, "a.txt"), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isSelectMode);
	}

	private void start(String folder, String... paths) throws Exception {
		files(paths);
		open(folder);
	}

	private void files(String... paths) throws Exception {
		Device.prepare();
		root = Device.storageRoot();
		for (String path : paths) {
			File file = new File(root, path);
			file.getParentFile().mkdirs();
			if (path.endsWith("/")) file.mkdir();
			else write(file);
		}
	}

	private void open(String folder) {
		// For example, "Empty" becomes root + "/Empty", an absolute path stays as it is, and null
		// gives the launcher start.
		controller = Device.start(folder == null || folder.startsWith("/") ? folder : root + "/" + folder);
		activity = controller.get();
		Device.layout(activity);
	}

	private static void write(File file) throws Exception {
		try (FileWriter out = new FileWriter(file)) {
			out.write("hello");
		}
	}

	private int icon(String name) {
		ImageView view = Device.row(activity, name).findViewById(R.id.file_icon_iv);
		// The resource id that the row's drawable was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private View tap(String name) {
		Device.row(activity, name).findViewById(R.id.file_item_layout).performClick();
		Device.settle();
		return Device.layout(activity);
	}

	private AlertDialog menu(int id) {
		activity.menuOptionLayout.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem item = popup.getMenu().findItem(id);
		assertTrue(item.isEnabled());
		// Calls the popup's listener directly, then returns whatever name dialog the activity
		// holds after the item runs.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
		Device.settle();
		return activity.nameDialog;
	}

	private AlertDialog rename(String name, String... paths) throws Exception {
		start(null, paths);
		Device.row(activity, name).performLongClick();
		activity.renameButton.performClick();
		return activity.nameDialog;
	}

	private static EditText edit(AlertDialog dialog) {
		return (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
	}

	private static View message(AlertDialog dialog) {
		ViewGroup box = (ViewGroup) edit(dialog).getParent();
		// The view right after the EditText in its parent is the name message.
		return box.getChildAt(box.indexOfChild(edit(dialog)) + 1);
	}

	private static View find(View view, Class<?> type) {
		// Depth-first search that returns the first match, or null when there is none.
		if (type.isInstance(view)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	private void ok(AlertDialog dialog) {
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.settle();
	}

	private void pull() {
		drag();
		Device.settle();
	}

	private void drag() {
		View view = activity.swipeRefreshLayout;
		// Sends DOWN at y 100, MOVE events from 200 to 900 and UP at 1000, all at x 500, with the
		// event time equal to y.
		for (int y = 100; y <= 1000; y += 100) view.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 100 ? MotionEvent.ACTION_DOWN : y < 1000 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 500, y, 0));
		assertTrue(activity.swipeRefreshLayout.isRefreshing());
		// Robolectric draws no frame that ends the spinner's animation (robolectric#5375); end it as a frame would.
		ReflectionHelpers.<Animation.AnimationListener>getField(view, "mRefreshListener").onAnimationEnd(null);
	}
}
