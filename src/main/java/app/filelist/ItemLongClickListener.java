/*
 * Starts select mode when a file row is long-pressed while the list is enabled.
 */
package app.filelist;

import android.view.View;

import app.media.model.FileEntry;
import app.media.model.ItemState;
import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Long-press listener for a list row: starts selection via long-press.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {

    public final FileListAdapter adapter;
    public final ItemState row;
    public final FileEntry file;

    public ItemLongClickListener(FileListAdapter adapter, ItemState row, FileEntry file) {
        this.adapter = adapter;
        this.row = row;
        this.file = file;
    }

    @Override
    public boolean onLongClick(View view) {
        // Consume the long click while the list is disabled
        if (!adapter.activity.fileListView.isEnabled())
            return true;

        if (!adapter.activity.isSelectMode) {
            // A row without a file entry still consumes the press but selects nothing.
            if (!FileListAdapter.hasFile(row))
                return true;
            row.selected = true;
            adapter.activity.setSelectMode(true);
            // The row is marked, select mode is switched on, and the row is stored by its path;
            // then the selection UI is refreshed with the total number of file rows from
            // countFiles.
            adapter.activity.selectedItems.put(file.path, row);
            MainActivity.updateSelectionUi(adapter.activity, FileListAdapter.countFiles(adapter));
            return true;
        }
        // In select mode the press is not consumed, so it is not reported as handled.
        return false;
    }
}
