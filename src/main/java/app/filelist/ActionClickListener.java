/*
 * Handles taps on the file browser's action buttons. Each button gets its own listener, and the
 * actionId it holds picks the branch in onClick. Most branches read or change public state on
 * MainActivity, such as selectedItems, nameDialog, the move/copy flags and searchEditText, and so
 * share that state with the rest of the activity. Move and copy start on new background threads
 * through MoveCopyTask, while delete and rename open dialogs whose own listeners do the work. The
 * select-all branch edits the adapter's items and the activity's selection map together under the
 * adapter's lock.
 */
package app.filelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.media.model.FileEntry;
import app.media.model.ItemState;
import app.rename.RenameListener;
import toast.ToastFactory;
import app.util.DialogUtils;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.billing.BillDonateActivity;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ActionClickListener implements View.OnClickListener {

    public final MainActivity activity;
    /**
     * Fixed at construction. Values 0 to 14 each select a branch in onClick, and any other value
     * falls to the default, which enters move mode.
     */
    public final int actionId;

    public ActionClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                // Case 0 and the default branch mirror each other: each sets its own flag
                // (isCopyMode here, isMoveMode there) and then calls setMoveCopyMode(true).
                activity.isCopyMode = true;
                activity.setMoveCopyMode(true);
                break;
            }
            case 1: {
                // Show the full paths of the selected items
                StringBuilder builder = new StringBuilder();
                // Paths are joined with a newline between entries but none after the last, so two
                // items give "a/x\nb/y". A null map yields an empty toast, and HashMap order is
                // unspecified, so the listed order can vary.
                HashMap selectedItems = activity.selectedItems;
                if (selectedItems != null) {
                    Iterator iterator = selectedItems.values().iterator();
                    while (iterator.hasNext()) {
                        FileEntry entry = ((ItemState) iterator.next()).target;
                        builder.append(entry.parentPath);
                        builder.append("/");
                        builder.append(entry.getName());
                        if (iterator.hasNext()) {
                            builder.append("\n");
                        }
                    }
                }
                ToastFactory.make(Toast.LENGTH_SHORT, activity.activity, builder.toString()).show();
                break;
            }
            case 2: {
                // MoveCopyTask runs on a new plain thread rather than the UI thread. Cases 2 and 4
                // differ only in the int passed, 0 here and 1 in case 4.
                new Thread(new MoveCopyTask(activity, 0)).start();
                break;
            }
            case 3: {
                // Leaves move/copy mode without starting a task; isCopyMode and isMoveMode are not
                // reset in this branch.
                activity.setMoveCopyMode(false);
                break;
            }
            case 4: {
                new Thread(new MoveCopyTask(activity, 1)).start();
                break;
            }
            case 5: {
                // Any dialog still showing is dismissed before the field is overwritten, so the
                // old one is not left open without a reference.
                Dialog dialog = activity.nameDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.nameDialog.dismiss();
                }
                // Deletion happens only when the positive button's DialogClickListener with mode 0
                // runs; cancel uses mode 1.
                activity.nameDialog = new AlertDialog.Builder(activity.activity)
                        .setTitle(R.string.confirm_delete_dialog_message)
                        .setNegativeButton(R.string.cancel, new DialogClickListener(activity, 1))
                        .setPositiveButton(R.string.delete, new DialogClickListener(activity, 0))
                        .show();
                DialogUtils.styleDialog(activity.nameDialog);
                break;
            }
            case 6: {
                // Takes the first entry the selection map's iterator returns, so rename needs at
                // least one selected item, since next() on an empty map throws
                // NoSuchElementException. With several selected, which one is renamed follows
                // HashMap order.
                FileEntry entry = ((ItemState) activity.selectedItems.values().iterator().next()).target;
                String parentPath = entry.parentPath;
                String name = entry.getName();
                Dialog dialog = activity.nameDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.nameDialog.dismiss();
                }
                // isFile is passed as extensionRemoved, so for a file the dialog preselects only
                // the part before the last dot, while a folder name is selected whole.
                boolean isFile = entry.file;
                activity.nameDialog = FileNameDialogs.createNameDialog(activity.activity,
                        isFile ? R.string.rename_file : R.string.rename_folder, R.string.rename, name, parentPath, isFile,
                        new RenameListener(activity, entry, 17));
                break;
            }
            case 7: {
                Intent resultIntent = new Intent();
                // Hands the folder currently shown back as EXTRA_TEXT with RESULT_OK and closes
                // the activity, so a caller that started it for a result receives that path.
                activity.setResult(Activity.RESULT_OK, resultIntent.putExtra(Intent.EXTRA_TEXT, activity.currentPath));
                activity.finish();
                break;
            }
            case 8: {
                // Focus is requested first so the soft keyboard has a focused view to attach to;
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE. Any failure while
                // showing the keyboard is swallowed, leaving the field focused.
                activity.searchEditText.requestFocus();
                Context context = activity.activity;
                EditText editText = activity.searchEditText;
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 0);
                    }
                } catch (Exception e) {
                    // Keyboard is optional here
                }
                break;
            }
            case 9: {
                // Two-step close: a tap clears non-empty search text, and a tap on the already
                // empty field closes the search view.
                if (activity.searchEditText.length() > 0) {
                    activity.searchEditText.setText("");
                } else {
                    activity.closeSearchView();
                }
                break;
            }
            case 10: {
                // Settings are stored as strings. Case 10 clears the tip flag, resets
                // open_app_count to 0, stamps the current time and hides the card. Case 12 writes
                // the same three values but opens the donate screen instead of hiding the card.
                activity.settingsStore.putSetting("show_donate_tip", Boolean.toString(false));
                activity.settingsStore.putSetting("open_app_count", Integer.toString(0));
                activity.settingsStore.putSetting("tip_change_last_time", Long.toString(System.currentTimeMillis()));
                activity.donateTipCardLayout.setVisibility(View.GONE);
                break;
            }
            case 11: {
                activity.activity.startActivity(new Intent(activity.activity, BillDonateActivity.class));
                break;
            }
            case 12: {
                activity.settingsStore.putSetting("show_donate_tip", Boolean.toString(false));
                activity.settingsStore.putSetting("open_app_count", Integer.toString(0));
                activity.settingsStore.putSetting("tip_change_last_time", Long.toString(System.currentTimeMillis()));
                activity.activity.startActivity(new Intent(activity.activity, BillDonateActivity.class));
                break;
            }
            case 13: {
                activity.fileListView.scrollToPosition(0);
                break;
            }
            case 14: {
                // The new state is the inverse of the checkbox as read now, so a box that is
                // already checked means deselect all.
                boolean selectAll = !activity.selectAllCheckBox.isChecked();
                FileListAdapter adapter = activity.fileListAdapter;
                if (adapter != null) {
                    // Items, fileCount and the selection map are all changed inside adapter.lock.
                    synchronized (adapter.lock) {
                        ArrayList<ItemState> items = adapter.items;
                        if (items != null) {
                            boolean changed = false;
                            // fileCount is recounted on every pass over items where hasFile is
                            // true, changed or not. For example, with 5 such items and 2 already
                            // selected, select-all gives fileCount 5 and adds 3 map entries.
                            adapter.fileCount = 0;
                            for (ItemState item : items) {
                                if (!FileListAdapter.hasFile(item)) {
                                    continue;
                                }
                                adapter.fileCount++;
                                if (selectAll == item.selected) {
                                    continue;
                                }
                                item.selected = selectAll;
                                if (selectAll) {
                                    // selectedItems is keyed by the entry's path, so putting a
                                    // path that is already present only replaces its value.
                                    adapter.activity.selectedItems.put(item.target.path, item);
                                } else {
                                    adapter.activity.selectedItems.remove(item.target.path);
                                }
                                changed = true;
                            }
                            // The selection UI update and notifyDataSetChanged run only when some
                            // item flipped, so select-all with everything already selected causes
                            // no redraw.
                            if (changed) {
                                MainActivity.updateSelectionUi(adapter.activity, adapter.fileCount);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            }
            default: {
                activity.isMoveMode = true;
                activity.setMoveCopyMode(true);
                break;
            }
        }
    }
}
