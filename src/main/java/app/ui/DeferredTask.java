package app.ui;

import java.io.File;
import java.util.Collections;

import ads.client.InitializerStub;

import app.filelist.DialogClickListener;
import app.filelist.MoveCopyTask;
import app.handlers.SdCardDocument;

import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Kind 15 tells the initialization callback that the ads setup is done, kind 16 closes a "please
 * wait" dialog, kind 18 ends move/copy mode after the work, and kind 20 deletes the selected items
 * on a worker thread.
 */
public final class DeferredTask implements Runnable {

	public final Object owner;
	public final int kind;

	public DeferredTask(Object owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 15: {
				InitializerStub stub = (InitializerStub) owner;
				if (stub.callback != null) {
					stub.callback.onListReceived(Collections.emptyList());
				}
				break;
			}
			case 16: {
				((SdCardDocument) owner).dismiss();
				break;
			}
			case 18: {
				MainActivity activity = ((MoveCopyTask) owner).activity;
				activity.setMoveCopyMode(false);
				activity.updateFileList(false, true);
				break;
			}
			default: {
				MainActivity activity = ((DialogClickListener) owner).activity;
				// Like move/copy: the flag is clear while the walk runs and set again at the end,
				// and the screen stays busy in between.
				activity.cancelFlag.setCancelled(false);
				MainActivity.updateListOnUi(activity, true);
				for (String path : activity.selectedItems.keySet()) {
					if (activity.cancelFlag.isCancelled()) {
						break;
					}
					activity.deleteRecursively(new File(path));
				}
				MainActivity.updateListOnUi(activity, false);
				activity.cancelFlag.setCancelled(true);
				activity.runOnUiThread(() -> {
					activity.setSelectMode(false);
					activity.updateFileList(false, true);
				});
				break;
			}
		}
	}
}
