/*
 * Handles two toolbar clicks, picked by kind. Kind 0 starts a search from the text in
 * searchEditText. Any other kind opens the main popup menu anchored on anchorView. Each time the
 * popup opens, its items are stored into the activity's menu fields, updateMenuItems runs on them,
 * and the choice comes back through a MenuItemClickListener. That listener reaches the activity
 * through this object's activity field.
 */
package app.filelist;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int kind;
    public final MainActivity activity;
    public final View anchorView;

    public ToolbarClickListener(MainActivity activity, View anchorView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                String searchQuery = activity.searchEditText.getText().toString();
                // A search started outside search mode passes recursive true. Searching again
                // while already in search mode passes false: the first click gives true, a later
                // click gives false.
                boolean recursive = !activity.isSearchMode;
                i2_2.r("MainActivity: onClick: search menu:" + searchQuery + ",invisible=" + recursive);
                // openNextFolder(null, true, true) runs only outside search mode, and before
                // setSearchMode switches the mode on.
                if (!activity.isSearchMode) {
                    activity.openNextFolder(null, true, true);
                }
                // anchorView is hidden before the search starts.
                anchorView.setVisibility(View.GONE);
                activity.setSearchMode(searchQuery, true);
                activity.searchFiles(searchQuery, recursive);
                break;
            default:
                PopupMenu popupMenu = new PopupMenu(activity.activity, anchorView);
                popupMenu.getMenuInflater().inflate(R.menu.main_menu, popupMenu.getMenu());
                Menu morePopMenu = popupMenu.getMenu();
                // The fields are reassigned from each new popup, so they refer to the menu built
                // last. updateMenuItems is called only after all eight are set.
                activity.menuCreateFolder = morePopMenu.findItem(R.id.menu_create_folder);
                activity.menuSortByName = morePopMenu.findItem(R.id.menu_sort_by_name);
                activity.menuSortByTime = morePopMenu.findItem(R.id.menu_sort_by_time);
                activity.menuShowAsList = morePopMenu.findItem(R.id.menu_show_as_list);
                activity.menuShowAsGrid = morePopMenu.findItem(R.id.menu_show_as_grid);
                activity.menuShowHidden = morePopMenu.findItem(R.id.menu_show_hidden_files);
                activity.menuInternalStorage = morePopMenu.findItem(R.id.menu_internal_storage);
                activity.menuSdCardStorage = morePopMenu.findItem(R.id.menu_sd_card_storage);
                activity.updateMenuItems();
                // In search mode all eight items are disabled after updateMenuItems has run, which
                // overrides whatever enabled state it gave them.
                if (activity.isSearchMode) {
                    activity.menuCreateFolder.setEnabled(false);
                    activity.menuSortByName.setEnabled(false);
                    activity.menuSortByTime.setEnabled(false);
                    activity.menuShowAsList.setEnabled(false);
                    activity.menuShowAsGrid.setEnabled(false);
                    activity.menuShowHidden.setEnabled(false);
                    activity.menuInternalStorage.setEnabled(false);
                    activity.menuSdCardStorage.setEnabled(false);
                }
                // The click listener gets this object rather than the activity.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
                popupMenu.show();
                break;
        } //switch
    }
}
