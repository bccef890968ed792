/*
 * Performs one step of FileListAdapter.updateList on the list view's thread: it appends the source
 * row at index to the adapter's list, notifies, and calls updateList with the next index, which
 * posts the following step.
 */
package app.filelist;

import com.google.android.gms.internal.play_billing.i2_2;

import app.media.model.ItemState;
import app.media.model.NamedItemList;

import java.util.ArrayList;

/**
 * Posted to the list view to add one item at a time during incremental
 * updateList.
 */
public final class ListUpdateRunnable implements Runnable {

    public final FileListAdapter adapter;
    public final ArrayList items;
    public final int index;
    public final String path;
    public final NamedItemList cache;

    public ListUpdateRunnable(int index, NamedItemList cache, FileListAdapter adapter,
                       String path, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
        this.index = index;
        this.path = path;
        this.cache = cache;
    }

    @Override
    public void run() {
        synchronized (adapter.lock) {
            // setList sets listReplaced after swapping in a whole list, so a stale step stops here
            // instead of appending into the new list.
            if (adapter.listReplaced) {
                i2_2.w("MainActivity: updateList: updated all, cancel recursion");
                return;
            }
            // A null adapter list also ends the chain, because no further step is posted.
            if (adapter.items != null) {
                adapter.items.add((ItemState) items.get(index));
                adapter.notifyDataSetChanged();
                FileListAdapter.updateList(index + 1, cache, adapter, path, items);
            }
        }
    }
}
