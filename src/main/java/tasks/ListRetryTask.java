package tasks;

import android.view.View;
import android.view.animation.Animation;

import java.io.File;
import java.util.ArrayList;

import app.filelist.FileListAdapter;
import app.filelist.UiUpdateTask;
import app.files.FileUtils;
import app.media.model.FileEntry;
import app.media.model.NamedItemList;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.ui.MainActivity;

import q1.d_2;
import q1.j_2;
import q1.w_2;

/**
 * Kind 8 answers a consume request that timed out, kind 12 hides the go-to buttons, kind 13 puts
 * the rest of a list into the adapter in one go, and kind 14 renames a file on a worker thread.
 */
public final class ListRetryTask implements Runnable {

	public final Object activity;
	public final Object entry;
	public final Object extra;
	public final int kind;

	public ListRetryTask(Object activity, Object entry, Object extra, int kind) {
		this.activity = activity;
		this.entry = entry;
		this.extra = extra;
		this.kind = kind;
	}

	public ListRetryTask(Object activity, Object entry, Object extra, int kind, int unused) {
		this(activity, entry, extra, kind);
	}

	@Override
	public void run() {
		switch (kind) {
			case 8: {
				((d_2) activity).f.logEvent(i2_2.l0(24, 4, w_2.k));
				((j_2) entry).b(w_2.k);
				break;
			}
			case 12: {
				View view = (View) entry;
				view.startAnimation((Animation) extra);
				view.setVisibility(View.INVISIBLE);
				break;
			}
			case 13: {
				FileListAdapter adapter = (FileListAdapter) activity;
				synchronized (adapter.lock) {
					// setList swapped in another list meanwhile; that one stays.
					if (adapter.listReplaced) {
						return;
					}
					adapter.items = (ArrayList) extra;
					adapter.notifyDataSetChanged();
					adapter.activity.fileListView.setVisibility(View.VISIBLE);
					adapter.activity.onPostUpdate((NamedItemList) entry);
					adapter.activity.fileListView.setVerticalScrollBarEnabled(true);
				}
				break;
			}
			default: {
				MainActivity a = (MainActivity) activity;
				FileEntry fileEntry = (FileEntry) entry;
				File source = new File(fileEntry.path);
				File target = new File(fileEntry.parentPath, (String) extra);
				boolean renamed = FileUtils.renameFile(a, a.sdCardPath, source, target);
				// The index follows the new path; the reload after the rename refreshes the rows.
				if (renamed) {
					a.fileDatabase.updatePath(source.getAbsolutePath(), target.getAbsolutePath());
				}
				a.runOnUiThread(new UiUpdateTask(this, renamed, 0));
				break;
			}
		}
	}
}
