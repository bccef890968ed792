package dev.soldavo.android.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.android.vending.billing.BillingHost;

import adhost.AdHost;

import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part and no more, for the start and the tests: the device state a user has (all-files
 * access granted), the two stand-in host services registered, androidx.startup's provider created as the
 * system creates manifest providers, then MainActivity through create, start and resume.
 */
public final class Device {
	public static BillingHost billingHost;
	private static ActivityController<MainActivity> current;

	private Device() {
	}

	public static Application prepare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.addExternalDir("storage/emulated/0");
		shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Robolectric creates a manifest provider only when it is first queried; the system creates it at start.
		Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");

		billingHost = new BillingHost();
		ComponentName component = BillingHost.component();
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForService(component, BillingHost.intentFilter());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingHost.bindIntent(), component, billingHost);
		AdHost.enabled = true;
		return app;
	}

	/** MainActivity as the launcher or another app starts it; a folder path opens through the app's VIEW intent. */
	public static ActivityController<MainActivity> start(String folder) {
		ActivityController<MainActivity> controller = launch(folder);
		settle();
		return controller;
	}

	/** MainActivity through create, start and resume, before the main looper runs what they posted. */
	public static ActivityController<MainActivity> launch(String folder) {
		Intent intent = new Intent(folder == null ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
		intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class));
		if (folder != null) intent.putExtra(Intent.EXTRA_TEXT, folder);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
		controller.create().start().postCreate(null).resume().visible().topActivityResumed(true);
		current = controller;
		return controller;
	}

	/**
	 * Closes the started activity, so that the process lifecycle (a static of androidx, which outlives a test)
	 * goes back to the background as it does when the user leaves the app.
	 */
	public static void finish() {
		if (current != null) current.pause().stop().destroy();
		current = null;
		settle();
		newProcessLifecycle();
	}

	/** Runs the main looper, with the clock, while the app's background loaders and workers finish. */
	public static void settle() {
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** As settle, at a phone's pace: the background work ends before the main clock moves. */
	public static void settleAtPhonePace() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Lays the window out at a phone's size, so that the list binds the rows it shows. */
	public static View layout(MainActivity activity) {
		View root = activity.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		shadowOf(Looper.getMainLooper()).idle();
		return root;
	}

	/** The internal storage root, as the app finds it from the external files folder. */
	public static File storageRoot() {
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath().split("/Android")[0]);
	}

	/** An empty file at this path under the folder, with its parent folders. */
	public static File file(File folder, String path) throws Exception {
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	public static String text(View root, int id) {
		View view = root.findViewById(id);
		return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : "";
	}

	/** The rows the list shows: name, then the visible notes (date, size or count, folder). */
	public static List<String> rows(MainActivity activity) {
		RecyclerView list = activity.findViewById(R.id.files_list_view);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.file_name_tv) == null) {
				rows.add("[ad]");
				continue;
			}
			StringBuilder line = new StringBuilder(text(row, R.id.file_name_tv));
			for (int id : new int[]{R.id.file_note_1_tv, R.id.file_note_2_tv, R.id.file_note_3_tv}) {
				String note = text(row, id);
				if (!note.isEmpty()) line.append(" | ").append(note);
			}
			rows.add(line.toString());
		}
		return rows;
	}

	/** The names of the rows the list shows, the ad row left out. */
	public static List<String> names(MainActivity activity) {
		layout(activity);
		List<String> names = new ArrayList<>();
		for (String row : rows(activity)) if (!row.isEmpty() && !row.equals("[ad]")) names.add(row.split(" \\| ")[0]);
		return names;
	}

	/** The row of the list that shows this name. */
	public static View row(MainActivity activity, String name) {
		RecyclerView list = activity.findViewById(R.id.files_list_view);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.file_name_tv).equals(name)) return list.getChildAt(i);
		}
		throw new AssertionError(name + " not in " + rows(activity));
	}

	/** Taps the row that shows this name, as the user opens a folder or a file. */
	public static void open(MainActivity activity, String name) {
		layout(activity);
		row(activity, name).findViewById(R.id.file_item_layout).performClick();
		settle();
	}

	/** Searches as the user does: the search button, then the query typed in. */
	public static MainActivity search(MainActivity activity, String query) {
		activity.findViewById(R.id.menu_search_layout).performClick();
		activity.searchEditText.setText(query);
		settle();
		return activity;
	}

	public static void screenshot(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * androidx keeps the process lifecycle and androidx.startup's initializers in statics that outlive a test:
	 * give the next test a fresh process lifecycle, as a new process has.
	 */
	private static void newProcessLifecycle() {
		LifecycleOwner owner = ProcessLifecycleOwner.get();
		LifecycleRegistry registry = new LifecycleRegistry(owner);
		registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
		ReflectionHelpers.setField(owner, "mRegistry", registry);
		ReflectionHelpers.setField(owner, "mStartedCounter", 0);
		ReflectionHelpers.setField(owner, "mResumedCounter", 0);
		ReflectionHelpers.setField(owner, "mPauseSent", true);
		ReflectionHelpers.setField(owner, "mStopSent", true);
		ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
	}
}
