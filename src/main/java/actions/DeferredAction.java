package actions;

import android.content.Intent;
import android.net.Uri;

import app.filelist.MoveCopyTask;

import java.util.ArrayList;

/**
 * Kind 28 runs on the UI thread after MoveCopyTask gathered the files to share, and offers them to
 * other apps through a chooser.
 */
public final class DeferredAction implements Runnable {

	public final MoveCopyTask task;
	public final int kind;
	public final ArrayList<Uri> uris;

	public DeferredAction(MoveCopyTask task, int kind, ArrayList<Uri> uris) {
		this.task = task;
		this.kind = kind;
		this.uris = uris;
	}

	@Override
	public void run() {
		if (uris == null || uris.isEmpty()) {
			return;
		}
		Intent intent;
		if (uris.size() == 1) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
		} else {
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		intent.setType("*/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		task.activity.startActivity(Intent.createChooser(intent, null));
	}
}
