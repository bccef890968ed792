/*
 * Runnable whose payload and extra are read differently by kind. Kind 0 takes payload as the
 * MainActivity and extra as a search query string, and starts loader 3 with them. Any other kind
 * takes payload as a FileListAdapter and extra as a NamedItemList, and shows the finished list on
 * the adapter's activity.
 */
package app.filelist;

import android.os.Bundle;
import android.view.View;

import dev.soldavo.android.filemanager.ui.MainActivity;
import app.media.model.NamedItemList;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object payload;
    public final Object extra;

    public DispatchTask(final Object payload, int kind, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putString("search_query", (String) extra);
                bundle.putBoolean("show_progress", true);
                MainActivity activity = (MainActivity) payload;
                // initLoader reuses a loader that already has id 3, so this bundle only takes
                // effect when a new loader is created.
                activity.taskLoader.initLoader(3, bundle, activity.loaderCallback);
                break;
            default:
                FileListAdapter adapter = (FileListAdapter) payload;
                adapter.activity.fileListView.setVisibility(View.VISIBLE);
                activity = adapter.activity;
                activity.onPostUpdate((NamedItemList) extra);
                activity.fileListView.setVerticalScrollBarEnabled(true);
                break;
        }
    }
}
