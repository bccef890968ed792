/*
 * Runs the app under Robolectric with native graphics on the folder named by the folder system
 * property, then prints the path bar, each list row, any empty-list message and the text of every
 * shown toast, and saves a screenshot of the laid-out root view. Device.prepare runs before
 * Device.start, and the root view from Device.layout is what the text lookups and the screenshot
 * read.
 */
package dev.soldavo.android.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Toast;

import dev.soldavo.android.filemanager.ui.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric (see README): shows the folder given as -Dfolder=PATH, prints the path
 * bar and the rows the list shows, and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		String folder = System.getProperty("folder");
		// A missing or empty property leaves folder as null or "" and passes it to Device.start
		// unchanged; a relative path is resolved against the JVM's working directory.
		if (folder != null && !folder.isEmpty()) folder = new File(folder).getAbsolutePath();
		Device.prepare();
		MainActivity activity = Device.start(folder).get();
		View root = Device.layout(activity);

		// The root storage text and the child path text are joined with no separator between them.
		System.out.println("Path: " + Device.text(root, R.id.app_bar_root_storage_tv) + Device.text(root, R.id.app_bar_child_path_tv));
		for (String row : Device.rows(activity)) System.out.println("  " + row);
		String empty = Device.text(root, R.id.no_item_tv);
		// The empty-list message is printed only when no_item_tv holds text.
		if (!empty.isEmpty()) System.out.println("  (" + empty + ")");
		for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
			// The toast's text is read by reflection from the field named text on its shadow.
			System.out.println("Toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
		}
		// The relative path is resolved against the working directory.
		File shot = new File("target/screenshot.png");
		Device.screenshot(root, shot);
		System.out.println("Screenshot: " + shot.getAbsolutePath());
	}
}
