/*
 * Robolectric tests of the file index behind search and of the content provider that holds it.
 * They cover searching from MainActivity, filling the index through listings and the periodic
 * FileJobService, and the preference rows kept beside the files table. Results are read back
 * through paths and pref, which query FileContract.CONTENT_URI and PREFERENCE_URI, and change
 * notices are read through notified. runJob starts the service with reflected JobParameters and
 * polls through await until the shadow reports the job finished. The job field keeps one service
 * per test, which later runs reuse.
 */
package dev.soldavo.android.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.loader.content.Loader;

import app.signing.GoogleSignatureVerifier;
import dev.soldavo.android.filemanager.file.FileJobService;
import dev.soldavo.android.filemanager.ui.MainActivity;
import utils.FileContract;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver.NotifiedUri;

@RunWith(RobolectricTestRunner.class)
public class SearchIndexTest {
	/**
	 * Preference key of the last full-scan stamp, stored as the storage root path, a colon and a
	 * time in milliseconds.
	 */
	private static final String STAMP = "update_internal_files_last_time";
	/**
	 * Built by runJob on first use, or directly by a test; finish destroys it when it is set.
	 */
	private ServiceController<FileJobService> job;

	@After
	public void finish() {
		if (job != null) job.destroy();
		Device.finish();
	}

	/**
	 * Three of the four names contain "doc". The exact prefix match doc.txt must come first, and
	 * my doc.txt and xdoc.txt follow in either order. other.txt stays out. a/b/doc.txt lies two
	 * folders down, so the result comes from beyond the root listing.
	 */
	@Test
	public void typingSearchesTheIndexWithPrefixMatchesFirst() throws Exception {
		Device.prepare();
		for (String path : new String[]{"my doc.txt", "a/xdoc.txt", "a/b/doc.txt", "other.txt"}) Device.file(Device.storageRoot(), path);
		MainActivity a = Device.search(Device.start(null).get(), "doc");
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_view_layout).getVisibility());
		List<String> names = Device.names(a);
		assertEquals("doc.txt", names.get(0));
		assertEquals(new HashSet<>(Arrays.asList("my doc.txt", "xdoc.txt")), new HashSet<>(names.subList(1, names.size())));
	}

	/**
	 * The keyboard's search action hides the soft keyboard and replaces loader 3, the loader the
	 * typed query started, with a new one that again finds doc.txt.
	 */
	@Test
	public void theKeyboardSearchKeyHidesTheKeyboardAndSearchesAgain() throws Exception {
		Device.prepare();
		Device.file(Device.storageRoot(), "doc.txt");
		MainActivity a = Device.search(Device.start(null).get(), "doc");
		InputMethodManager keyboard = a.getSystemService(InputMethodManager.class);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		// Kept so the test can check by identity that the action restarts the loader rather than
		// reusing it.
		Loader<?> typed = a.taskLoader.getLoader(3);
		a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Device.settle();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertNotSame(typed, a.taskLoader.getLoader(3));
		assertEquals(Arrays.asList("doc.txt"), Device.names(a));
	}

	/**
	 * Close works in two steps: the first empties the query but keeps the bar visible, and the
	 * second hides the bar, after which the normal listing shows both files again.
	 */
	@Test
	public void theCloseButtonFirstClearsTheQueryThenLeavesSearch() throws Exception {
		Device.prepare();
		Device.file(Device.storageRoot(), "doc.txt");
		Device.file(Device.storageRoot(), "other.txt");
		MainActivity a = Device.search(Device.start(null).get(), "doc");
		View close = a.findViewById(R.id.search_bar_close_btn);
		close.performClick();
		Device.settle();
		assertEquals("", a.searchEditText.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.search_view_layout).getVisibility());
		close.performClick();
		Device.settle();
		assertEquals(View.INVISIBLE, a.findViewById(R.id.search_view_layout).getVisibility());
		assertTrue(Device.names(a).containsAll(Arrays.asList("doc.txt", "other.txt")));
	}

	/**
	 * Once flags and stamp claim a scan is due, a search must wait. The list stays empty although
	 * late/doc.txt exists, and doc.txt appears only after the job run and settle.
	 */
	@Test
	public void aSearchWaitsWhileAScanIsDueUntilTheScanFinishedNotice() throws Exception {
		Device.prepare();
		MainActivity a = Device.start(null).get();
		Device.file(Device.storageRoot(), "late/doc.txt");
		// the state between onCreate and the end of its first scan
		MainActivity.updateFlags = new boolean[]{false, false};
		// The stamp time is 0, the oldest possible, so a scan counts as due.
		new GoogleSignatureVerifier(a, 6, 0).putSetting(STAMP, Device.storageRoot() + ":0");
		Device.search(a, "doc");
		assertTrue(Device.names(a).isEmpty());
		runJob();
		Device.settle();
		assertEquals(Arrays.asList("doc.txt"), Device.names(a));
	}

	/**
	 * A listing indexes its direct entries only: gone.txt is in, while sub/inner.txt stays out
	 * until sub is opened. After gone.txt is deleted, opening sub also removes its row, so
	 * listings drop entries that no longer exist on disk.
	 */
	@Test
	public void everyListingIndexesItsEntriesAndDropsVanishedOnes() throws Exception {
		Device.prepare();
		File folder = Files.createTempDirectory("list").toFile();
		File gone = Device.file(folder, "gone.txt");
		File inner = Device.file(folder, "sub/inner.txt");
		MainActivity a = Device.start(folder.getPath()).get();
		// is_file=1 limits the check to file rows, so any row for the sub folder itself is not
		// counted.
		assertEquals(Arrays.asList(gone.getPath()), paths("parent=? AND is_file=1", folder.getPath()));
		assertTrue(paths("path=?", inner.getPath()).isEmpty());
		gone.delete();
		Device.open(a, "sub");
		assertEquals(Arrays.asList(inner.getPath()), paths("parent=?", inner.getParent()));
		assertTrue(paths("path=?", gone.getPath()).isEmpty());
	}

	/**
	 * The first start scans the whole root and indexes a/b/deep.txt with root set to the storage
	 * root. It also writes STAMP as that root path and a time no earlier than the test start.
	 */
	@Test
	public void theFirstListingRescansTheWholeRootAndStampsIt() throws Exception {
		Device.prepare();
		File deep = Device.file(Device.storageRoot(), "a/b/deep.txt");
		long before = System.currentTimeMillis();
		Device.start(null);
		assertEquals(Arrays.asList(deep.getPath()), paths("root=? AND name=?", Device.storageRoot().getPath(), "deep.txt"));
		String[] stamp = pref(STAMP).split(":");
		assertEquals(Device.storageRoot().getPath(), stamp[0]);
		assertTrue(Long.parseLong(stamp[1]) >= before);
	}

	/**
	 * Starting the app schedules job 2 for FileJobService, periodic and persisted at
	 * FileContract.JOB_INTERVAL_MS. A run then indexes x/y/late.txt, made after the start, and
	 * ends without asking for a reschedule.
	 */
	@Test
	public void theIndexJobIsPeriodicAndPersistedAndItsRunScansAndFinishes() throws Exception {
		Device.prepare();
		Device.start(null);
		JobInfo info = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getPendingJob(2);
		assertEquals(FileJobService.class.getName(), info.getService().getClassName());
		assertTrue(info.isPeriodic() && info.isPersisted());
		assertEquals(FileContract.JOB_INTERVAL_MS, info.getIntervalMillis());
		File late = Device.file(Device.storageRoot(), "x/y/late.txt");
		runJob();
		assertFalse(shadowOf(job.get()).getIsRescheduleNeeded());
		assertEquals(1, paths("path=?", late.getPath()).size());
	}

	/**
	 * A stop that arrives while the run is held asks for a reschedule and leaves STAMP unset. The
	 * next full run clears the reschedule flag and writes the stamp for the storage root.
	 */
	@Test
	public void aStoppedJobAsksForARescheduleAndTheNextRunScansAgain() throws Exception {
		Device.prepare();
		job = Robolectric.buildService(FileJobService.class).create();
		FileJobService service = job.get();
		CountDownLatch hold = new CountDownLatch(1);
		// Holds the service handler until hold is released, so anything onStartJob queues on that
		// handler after this waits until onStopJob has been called.
		service.handler.post(() -> await(() -> hold.getCount() == 0));
		assertTrue(service.onStartJob(params()));
		assertTrue(service.onStopJob(params()));
		hold.countDown();
		// Polls until the stopped run reports itself finished; see await for the limits.
		await(() -> shadowOf(service).getIsJobFinished());
		assertTrue(shadowOf(service).getIsRescheduleNeeded());
		assertNull(pref(STAMP));
		runJob();
		assertFalse(shadowOf(service).getIsRescheduleNeeded());
		assertTrue(pref(STAMP).startsWith(Device.storageRoot() + ":"));
	}

	/**
	 * Preference rows are keyed by the last path segment. Insert returns
	 * PREFERENCE_URI/insert/theme/dark; an update counts 1 for an existing key and 0 for the
	 * missing "none". Each change is notified with an action/key/value URI, and delete removes the
	 * row, so pref gives null.
	 */
	@Test
	public void preferenceRowsAreAddressedByKeyAndNotifyTheirNewValue() throws Exception {
		Device.prepare();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri key = Uri.withAppendedPath(FileContract.PREFERENCE_URI, "theme");
		ContentValues values = new ContentValues();
		values.put("_key", "theme");
		values.put("value", "dark");
		assertEquals(FileContract.PREFERENCE_URI + "/insert/theme/dark", resolver.insert(key, values).toString());
		values.put("value", "light");
		assertEquals(1, resolver.update(key, values, null, null));
		assertEquals(0, resolver.update(Uri.withAppendedPath(FileContract.PREFERENCE_URI, "none"), values, null, null));
		assertEquals("light", pref("theme"));
		assertEquals(Arrays.asList(FileContract.PREFERENCE_URI + "/insert/theme/dark", FileContract.PREFERENCE_URI + "/update/theme/light"), notified("theme"));
		assertEquals(1, resolver.delete(key, null, null));
		assertNull(pref("theme"));
	}

	/**
	 * The files table takes raw where clauses. An insert without a path returns null, while one
	 * with /x/a.txt returns CONTENT_URI/insert//x/a.txt, the double slash coming from the path's
	 * own leading one. Update and delete each hit 1 row, and no notice containing "files" is sent.
	 */
	@Test
	public void theFilesTablePassesSqlThroughAndNotifiesNothing() throws Exception {
		Device.prepare();
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("name", "a.txt");
		assertNull(resolver.insert(FileContract.CONTENT_URI, values));
		values.put("path", "/x/a.txt");
		assertEquals(FileContract.CONTENT_URI + "/insert//x/a.txt", resolver.insert(FileContract.CONTENT_URI, values).toString());
		values.put("name", "b.txt");
		assertEquals(1, resolver.update(FileContract.CONTENT_URI, values, "path=?", new String[]{"/x/a.txt"}));
		assertEquals(Arrays.asList("/x/a.txt"), paths("name=?", "b.txt"));
		assertEquals(1, resolver.delete(FileContract.CONTENT_URI, "name=?", new String[]{"b.txt"}));
		assertTrue(paths("path=?", "/x/a.txt").isEmpty());
		assertTrue(notified("files").isEmpty());
	}

	/**
	 * onStartJob returning true means the work continues after the call returns, so the test then
	 * polls until the job finishes without a reschedule.
	 */
	private void runJob() throws Exception {
		if (job == null) job = Robolectric.buildService(FileJobService.class).create();
		FileJobService service = job.get();
		assertTrue(service.onStartJob(params()));
		await(() -> shadowOf(service).getIsJobFinished() && !shadowOf(service).getIsRescheduleNeeded());
	}

	/**
	 * JobParameters is made by reflection with empty bundles and nulls. The parameter list must
	 * match a constructor on the SDK the tests run on, or getConstructor throws.
	 */
	private static JobParameters params() throws Exception {
		return (JobParameters) JobParameters.class.getConstructor(IBinder.class, String.class, int.class, PersistableBundle.class, Bundle.class, ClipData.class, int.class, boolean.class, boolean.class, boolean.class, Uri[].class, String[].class, Network.class).newInstance(null, "", 2, new PersistableBundle(), new Bundle(), null, 0, false, false, false, null, null, null);
	}

	/**
	 * Polls up to 500 times at 20 ms, about 10 s in all, and returns without failing on timeout or
	 * interrupt, leaving the outcome to the caller's asserts. On the main thread each turn also
	 * advances the main looper by 20 ms, so work posted there can run. Off it, as in the held
	 * handler task, it only sleeps.
	 */
	private static void await(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			if (Looper.myLooper() == Looper.getMainLooper()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Returns the path of every files row matching the selection, in cursor order, or an empty
	 * list.
	 */
	private static List<String> paths(String selection, String... args) {
		List<String> paths = new ArrayList<>();
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(FileContract.CONTENT_URI, new String[]{"path"}, selection, args, null)) {
			while (c.moveToNext()) paths.add(c.getString(0));
		}
		return paths;
	}

	/**
	 * Value of one preference row by key, or null when the row is absent.
	 */
	private static String pref(String key) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.withAppendedPath(FileContract.PREFERENCE_URI, key), new String[]{"value"}, null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	/**
	 * Every notified URI, in notice order, whose text contains part.
	 */
	private static List<String> notified(String part) {
		List<String> uris = new ArrayList<>();
		for (NotifiedUri n : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getNotifiedUris()) {
			String uri = n.uri.toString();
			if (uri.contains(part)) uris.add(uri);
		}
		return uris;
	}
}
