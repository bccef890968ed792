/*
 * Robolectric tests of the app's start. One test builds a temporary folder with two folders, a
 * text file and a hidden file, then checks the path bar, the row order and the size suffixes of
 * the rows. The other starts on a regular file and checks for the "is not valid" toast and for the
 * storage root's listing.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void finish() {
		// JUnit runs this after each test, whether the test passed or failed.
		Device.finish();
	}

	@Test
	public void startShowsTheGivenFolderWithFoldersFirst() throws Exception {
		File folder = Files.createTempDirectory("start").toFile();
		new File(folder, "Pictures").mkdir();
		new File(folder, "Music").mkdir();
		// Music holds exactly one file, so its row must end with "| 1 item".
		new File(folder, "Music/song.mp3").createNewFile();
		try (FileWriter out = new FileWriter(new File(folder, "notes.txt"))) {
			// The text "hello" is 5 bytes, which gives the "| 5 B" suffix on the notes.txt row.
			out.write("hello");
		}
		// The hidden file is created but must not be listed, because the row count stays at four:
		// the ad row plus three entries.
		new File(folder, ".hidden").createNewFile();

		Device.prepare();
		MainActivity activity = Device.start(folder.getAbsolutePath()).get();
		View root = Device.layout(activity);

		assertEquals(folder.getAbsolutePath(), Device.text(root, R.id.app_bar_root_storage_tv));
		List<String> rows = Device.rows(activity);
		// Row 0 is the ad row, so folder entries start at index 1.
		assertEquals("[ad]", rows.get(0));
		// Folders come before files, and each group is in name order: Music and Pictures, then
		// notes.txt.
		assertEquals(Arrays.asList("Music", "Pictures", "notes.txt"), Arrays.asList(name(rows.get(1)), name(rows.get(2)), name(rows.get(3))));
		assertEquals(4, rows.size());
		assertTrue(rows.get(1), rows.get(1).endsWith("| 1 item"));
		assertTrue(rows.get(3), rows.get(3).endsWith("| 5 B"));
	}

	@Test
	public void startOnAFileShowsThatItIsNotValidThenTheRoot() throws Exception {
		File file = File.createTempFile("start", ".txt");
		Device.prepare();
		// Docs is made inside the storage root after Device.prepare, so the expected root listing
		// is Android then Docs.
		new File(Device.storageRoot(), "Docs").mkdir();
		MainActivity activity = Device.launch(file.getAbsolutePath()).get();
		Device.settleAtPhonePace();
		// The toast text is the file's absolute path followed by " is not valid".
		assertTrue(ShadowToast.showedToast(file.getAbsolutePath() + " is not valid"));
		assertEquals(Arrays.asList("Android", "Docs"), Device.names(activity));
	}

	private static String name(String row) {
		// A row reads "name | detail"; the pipe is escaped because split takes a regex, and only
		// the part before the first " | " is kept.
		return row.split(" \\| ")[0];
	}
}
