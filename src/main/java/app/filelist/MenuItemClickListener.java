/*
 * Forwards each popup menu choice's item id to the owner's activity through selectMenuItem. It
 * returns true, so every click counts as handled.
 */
package app.filelist;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    public final ToolbarClickListener owner;

    public MenuItemClickListener(final ToolbarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        owner.activity.selectMenuItem(item.getItemId());
        return true;
    }
}
