package app.rename;

import app.filelist.NameCallback;
import app.media.model.FileEntry;
import dev.soldavo.android.filemanager.ui.MainActivity;

import tasks.ListRetryTask;

/**
 * Kind 17 renames entry to the confirmed name on a worker thread; ListRetryTask kind 14 does the
 * rename and reports back through UiUpdateTask.
 */
public final class RenameListener implements NameCallback {

	public final MainActivity activity;
	public final FileEntry entry;
	public final int kind;

	public RenameListener(MainActivity activity, FileEntry entry, int kind) {
		this.activity = activity;
		this.entry = entry;
		this.kind = kind;
	}

	@Override
	public void onNameSelected(String name) {
		new Thread(new ListRetryTask(activity, entry, name, 14)).start();
	}
}
