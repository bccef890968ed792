/*
 * Drives the main screen's selection bar against real files in a temporary folder. Each test
 * writes files whose content is their own relative path, starts MainActivity on that folder
 * through Device, and selects rows by long-pressing the first and tapping the rest. It then
 * presses an operation button and checks both the list on screen and the files on disk. Every step
 * ends in a settle that runs the main looper and lays the window out again, because the list binds
 * its rows only after layout.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delete, move, copy and share, run from the selection bar of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
	/**
	 * The folder that start() opens. JUnit gives each test a fresh one and removes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set by start(), so every helper that reads it needs start() to have run first.
	 */
	private MainActivity activity;

	@After
	public void finish() {
		// Stops the activity and resets androidx's process lifecycle for the next test.
		// Device.finish skips the stop when no activity was started.
		Device.finish();
	}

	@Test
	public void deleteAsksFirstThenDeletesTheSelectionWithProgress() throws Exception {
		file("a.txt");
		file("dir/inner.txt");
		file("keep.txt");
		start();
		select("a.txt", "dir");
		// Delete only opens a confirm dialog; no file goes until its positive button is pressed.
		click(R.id.op_delete_btn);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete the selected items?", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		// After a cancel every item is still there, with the folder first: dir, then a.txt and
		// keep.txt.
		assertEquals(Arrays.asList("dir", "a.txt", "keep.txt"), Device.names(activity));

		click(R.id.op_delete_btn);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// dir goes together with its content, so only keep.txt is left.
		assertEquals(Arrays.asList("keep.txt"), Device.names(activity));
		assertFalse(new File(tmp.getRoot(), "dir").exists());
		assertEquals(View.GONE, activity.findViewById(R.id.ops_menu_layout).getVisibility());
		// The progress dialog is found by its title view among all dialogs shown, even after it
		// has closed. Its file-name field holds one of the two deleted items; which one is not
		// asserted.
		Dialog progress = progressDialog();
		assertFalse(progress.isShowing());
		assertTrue(Arrays.asList("a.txt", "dir").contains(text(progress, R.id.progress_file_name_tv)));
	}

	@Test
	public void moveIntoAnotherFolderRenamesOnANameClash() throws Exception {
		// Because file() writes the relative path as content, reading "src/a.txt" from the copy
		// later proves which file was moved.
		file("dst/a.txt");
		file("src/a.txt");
		start();
		row("src").performClick();
		settle();
		select("a.txt");
		click(R.id.op_move_btn);
		assertEquals("Move here", Device.text(activity.getWindow().getDecorView(), R.id.op_move_copy_do_btn));
		// Back walks up to the parent folder while the move bar stays open, so dst can be chosen
		// as the target.
		activity.onBackPressed();
		settle();
		row("dst").performClick();
		settle();
		click(R.id.op_move_copy_do_btn);
		// dst already holds a.txt, so the moved file becomes "a (1).txt". It sorts first because a
		// space (32) comes before a dot (46).
		assertEquals(Arrays.asList("a (1).txt", "a.txt"), Device.names(activity));
		assertEquals("src/a.txt", new String(Files.readAllBytes(new File(tmp.getRoot(), "dst/a (1).txt").toPath())));
		assertFalse(new File(tmp.getRoot(), "src/a.txt").exists());
		assertEquals(View.GONE, activity.findViewById(R.id.op_move_copy_layout).getVisibility());
		Dialog progress = progressDialog();
		assertEquals("Moving file", text(progress, R.id.progress_title_tv));
		assertEquals("1/1", text(progress, R.id.progress_file_size_text));
	}

	@Test
	public void copyOfAFolderIntoItsOwnFolderGetsANumberedName() throws Exception {
		// dir is opened and left again before it is selected, so the copy starts from the root.
		file("dir/inner.txt");
		start();
		row("dir").performClick();
		settle();
		activity.onBackPressed();
		settle();
		select("dir");
		click(R.id.op_copy_btn);
		// Copying into the folder that already holds dir gives "dir (1)", and the source stays in
		// place.
		click(R.id.op_move_copy_do_btn);
		assertEquals(Arrays.asList("dir", "dir (1)"), Device.names(activity));
		assertTrue(new File(tmp.getRoot(), "dir (1)/inner.txt").isFile());
		assertTrue(new File(tmp.getRoot(), "dir/inner.txt").isFile());

		// The index rows copied with the folder name the copy as their folder.
		Device.search(activity, "inner");
		Device.layout(activity);
		List<String> folders = new ArrayList<>();
		// A search row ends with its folder note. The text after the last '/' is the folder name,
		// so a row ending in ".../dir (1)" yields "dir (1)".
		for (String row : Device.rows(activity)) if (row.startsWith("inner.txt")) folders.add(row.substring(row.lastIndexOf('/') + 1));
		// Sorted because the order of the search results is not asserted.
		folders.sort(null);
		assertEquals(Arrays.asList("dir", "dir (1)"), folders);
	}

	@Test
	public void moveOfAFolderIntoItselfIsRefused() throws Exception {
		file("dir/inner.txt");
		start();
		select("dir");
		click(R.id.op_move_btn);
		// The target chosen is dir itself, so the move is refused with a toast and dir's content
		// is left as it was.
		row("dir").performClick();
		settle();
		click(R.id.op_move_copy_do_btn);
		assertEquals("Could not move dir", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("inner.txt"), Device.names(activity));
	}

	@Test
	public void moveBarShowsTheSelectionAndCancelLeavesItInPlace() throws Exception {
		file("a.txt");
		file("b.txt");
		file("dst/c.txt");
		start();
		select("a.txt", "b.txt");
		click(R.id.op_move_btn);
		// The move bar counts the selection: two files give "2 items". Tapping the count shows a
		// toast that includes each selected path.
		assertEquals("2 items", Device.text(activity.getWindow().getDecorView(), R.id.op_move_copy_tv));
		click(R.id.op_move_copy_tv);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(tmp.getRoot() + "/b.txt"));
		row("dst").performClick();
		settle();
		// Cancel closes the bar and keeps dst open, and the selected files are not touched.
		click(R.id.op_move_cancel_btn);
		assertEquals(View.GONE, activity.findViewById(R.id.op_move_copy_layout).getVisibility());
		assertEquals(Arrays.asList("c.txt"), Device.names(activity));
		assertTrue(new File(tmp.getRoot(), "a.txt").exists());
	}

	@Test
	public void shareOffersEveryFileOfTheSelectionThroughAChooser() throws Exception {
		file("dir/a.txt");
		file("dir/sub/b.txt");
		file("c.txt");
		start();
		select("dir");
		click(R.id.op_share_btn);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		List<String> paths = new ArrayList<>();
		// Sharing a folder sends every file under it, nested ones too, as content URIs. The path
		// is cut at "/dir/" because the part before it is not asserted.
		for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
			assertEquals("content", uri.getScheme());
			paths.add(uri.getPath().substring(uri.getPath().indexOf("/dir/")));
		}
		paths.sort(null);
		assertEquals(Arrays.asList("/dir/a.txt", "/dir/sub/b.txt"), paths);

		// Back leaves select mode. A single selected file is then shared with ACTION_SEND and one
		// stream.
		activity.onBackPressed();
		select("c.txt");
		click(R.id.op_share_btn);
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/c.txt"));
	}

	private File file(String path) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		// The content is the relative path itself, for example "src/a.txt".
		Files.write(file.toPath(), path.getBytes());
		return file;
	}

	private void start() throws Exception {
		Device.prepare();
		activity = Device.start(tmp.getRoot().getAbsolutePath()).get();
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

	/**
	 * The long press enters select mode with the first row. The settle in between lets that take
	 * effect before the other rows are tapped to add them.
	 */
	private void select(String first, String... more) {
		row(first).performLongClick();
		settle();
		for (String name : more) row(name).performClick();
		settle();
	}

	private View row(String name) {
		return Device.row(activity, name).findViewById(R.id.file_item_layout);
	}

	/**
	 * Throws when no shown dialog holds a progress title.
	 */
	private static Dialog progressDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.findViewById(R.id.progress_title_tv) != null) return dialog;
		throw new AssertionError("no progress dialog");
	}

	private static String text(Dialog dialog, int id) {
		// Fails with an exception if the view is missing or is not a TextView.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
