/*
 * Carries one batch of listing or search results, with its path, cache and flags, and applies it
 * to the activity's FileListAdapter when run. The merge goes through FileListAdapter.updateList
 * with code 0 and the path. The replace goes through setList with the cache and reloadAllFiles.
 */
package app.filelist;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.ui.MainActivity;
import app.media.model.NamedItemList;

import java.util.ArrayList;

public final class ProgressUpdateTask implements Runnable {

    public final MainActivity activity;
    public final boolean recursive;
    public final ArrayList items;
    public final String path;
    public final NamedItemList cache;
    public final boolean reloadAllFiles;

    public ProgressUpdateTask(MainActivity activity, boolean recursive, ArrayList items, String path, NamedItemList cache, boolean reloadAllFiles) {
        this.activity = activity;
        this.recursive = recursive;
        this.items = items;
        this.path = path;
        this.cache = cache;
        this.reloadAllFiles = reloadAllFiles;
    }

    @Override
    public void run() {
        // Without an adapter the batch is dropped, not kept for later.
        if (activity.fileListAdapter != null) {
            // A non-empty batch during a recursive search is merged in; an empty or null batch, or
            // a non-recursive pass, replaces the list and passes reloadAllFiles.
            if (recursive && items != null && items.size() > 0) {
                i2_2.r("MainActivity: onProgressUpdate: update using recursion");
                FileListAdapter.updateList(0, cache, activity.fileListAdapter, path, items);
            } else {
                FileListAdapter.setList(activity.fileListAdapter, items, cache, reloadAllFiles);
            }
        }
    }
}
