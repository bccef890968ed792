/*
 * Background runnable whose mode picks one of four jobs on a MainActivity. Mode 0 moves or copies
 * each selected item into the activity's current folder, keeps the file database in step and posts
 * a toast for each item that fails. Mode 1 gathers the files to share from the selected items and
 * hands them to a DeferredAction. Both modes clear cancelFlag and call updateListOnUi with true
 * before their loop, then call it with false and set the flag afterwards. Mode 2 and the default
 * mode only touch views.
 */
package app.filelist;

import android.database.Cursor;
import android.view.View;

import com.google.android.gms.internal.play_billing.i2_2;

import actions.DeferredAction;
import utils.FileContract;
import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;
import app.media.model.FileEntry;
import app.media.model.ItemState;
import app.files.FileDatabase;
import app.files.FileUtils;
import app.ui.DeferredTask;
import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MoveCopyTask implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public MoveCopyTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Cleared so the loop runs. The flag stays cleared while the pass runs and is set
                // again after the loop, and setting it mid-pass stops the loop before the next
                // item.
                activity.cancelFlag.setCancelled(false);
                // Paired with the false call after the loop. Every way out of the loop, including
                // a break on cancel, reaches that call.
                MainActivity.updateListOnUi(activity, true);
                // With no current folder there is no destination, so the loop is skipped but the
                // closing steps still run.
                if (activity.currentFile != null) {
                    // i counts only processed items. If the first of 5 entries is skipped for a
                    // path mismatch, the second shows 1/5.
                    int i = 0;
                    int itemsCount = activity.selectedItems.size();
                    for (String path : (Set<String>) activity.selectedItems.keySet()) {
                        if (activity.cancelFlag.isCancelled()) {
                            break;
                        }
                        ItemState itemState = (ItemState) activity.selectedItems.get(path);
                        FileEntry source = itemState.target;
                        // selectedItems is keyed by path. An entry whose FileEntry now has another
                        // path is skipped without a toast and does not advance i.
                        if (!path.equals(source.path)) {
                            i2_2.w("doMoveCopy: item changed: " + path + " >> " + source.path);
                        } else {
                            i++;
                            String srcFilename = source.getName();
                            // The title is one of four strings chosen by isMoveMode and
                            // source.file: moving or copying, file or folder. The next two
                            // arguments are the full source path and the i/count counter.
                            activity.progressDialogHolder.postProgress(activity.activity.getString(activity.isMoveMode ? source.file ? R.string.moving_file : R.string.moving_folder : source.file ? R.string.coping_file : R.string.coping_folder)
                            , source.parentPath + "/" + srcFilename
                            , i + "/" + itemsCount);
                            //
                            File srcFile = new File(source.path);
                            File dstFile = null;
                            if (activity.isMoveMode) {
                                File dstFolder = activity.currentFile;
                                // A move into the folder the item already sits in, or into its own
                                // subfolder, is refused. dstFile stays null, so the could-not-move
                                // toast follows.
                                if (dstFolder.getAbsolutePath().equals(srcFile.getParent())) {
                                    i2_2.w("MainActivity: doMove: dest folder is same src folder");
                                } else if (MainActivity.isSubfolder(srcFile, dstFolder)) {
                                    i2_2.w("MainActivity: doMove: dest folder is subfolder of src folder");
                                } else {
                                    File tmpDestFile = new File(dstFolder, srcFile.getName());
                                    // A null from checkNewFile is handled as an existing target:
                                    // nothing is moved and the toast follows.
                                    tmpDestFile = FileUtils.checkNewFile(tmpDestFile);
                                    if (tmpDestFile != null) {
                                        // The source's modified time is read before the rename and
                                        // set on the destination after it succeeds.
                                        long mtime = srcFile.lastModified();
                                        // A plain rename is tried first. When it fails, for
                                        // example across file systems, FileUtils.moveFile does the
                                        // move and reports progress through the holder.
                                        if (srcFile.renameTo(tmpDestFile)) {
                                            tmpDestFile.setLastModified(mtime);
                                            dstFile = tmpDestFile;
                                        } else {
                                            if(FileUtils.moveFile(activity.activity, activity.sdCardPath, srcFile, tmpDestFile, activity.progressDialogHolder)) {
                                                dstFile = tmpDestFile;
                                            }
                                        }
                                    } else {
                                        i2_2.w("MainActivity: doMove: target file exists");
                                    }
                                }
                                // After a successful move, a file's database row is deleted. A
                                // folder instead has its old and new absolute paths passed to
                                // updatePath.
                                if (dstFile != null) {
                                    if (source.file) {
                                        activity.fileDatabase.delete(source.path);
                                    } else {
                                        activity.fileDatabase.updatePath(srcFile.getAbsolutePath(), dstFile.getAbsolutePath());
                                    }
                                } else {
                                    activity.runOnUiThread(new ErrorToastRunnable(this, srcFilename, 0));
                                }
                            } else if (activity.isCopyMode) {
                                File dstFolder = activity.currentFile;
                                if (MainActivity.isSubfolder(srcFile, dstFolder)) {
                                    i2_2.w("MainActivity: doCopy: dest folder is subfolder of src folder");
                                } else {
                                    File tmpDestFile = new File(dstFolder, srcFile.getName());
                                    tmpDestFile = FileUtils.checkNewFile(tmpDestFile);
                                    if (tmpDestFile != null) {
                                        // copyFile's boolean decides dstFile. False leaves it
                                        // null, and a could-not-copy toast follows.
                                        dstFile = FileUtils.copyFile(activity.activity, activity.sdCardPath, srcFile, tmpDestFile, activity.progressDialogHolder) ? tmpDestFile : null;
                                    } else {
                                        i2_2.w("MainActivity: doCopy: target file exists");
                                    }
                                }
                                if (dstFile != null) {
                                    //no need to update if is file
                                    if (!source.file) {
                                        FileDatabase database = activity.fileDatabase;
                                        String tag = FileDatabase.TAG;
                                        // Both prefixes end in a slash, so folder /a/b matches
                                        // /a/b/x but not a sibling such as /a/bc. Single quotes
                                        // are doubled in the LIKE literal below.
                                        String srcPrefix = StringUtils.concat(srcFile.getAbsolutePath(), "/");
                                        String dstPrefix = StringUtils.concat(dstFile.getAbsolutePath(), "/");
                                        // copy the database entries below the source folder to the new folder
                                        try (Cursor cursor = database.context.getContentResolver()
                                                .query(FileContract.CONTENT_URI, null,
                                                        "path LIKE '" + srcPrefix.replace("'", "''") + "%'", null, null)) {
                                            // A null cursor or an empty result copies no entries.
                                            if (cursor != null && cursor.moveToFirst()) {
                                                // Pattern.quote and Matcher.quoteReplacement keep
                                                // regex characters in paths literal. With prefixes
                                                // /a/b/ and /c/b/, the path /a/b/x/y.txt becomes
                                                // /c/b/x/y.txt.
                                                String quotedPrefix = Pattern.quote(srcPrefix);
                                                do {
                                                    // A failure on one row is caught here, so the
                                                    // remaining rows are still copied. A failing query
                                                    // is caught by the outer catch.
                                                    try {
                                                        FileEntry entry = new FileEntry(cursor.getInt(cursor.getColumnIndex("_id")),
                                                                cursor.getString(cursor.getColumnIndex("name")),
                                                                cursor.getString(cursor.getColumnIndex("path")),
                                                                cursor.getString(cursor.getColumnIndex("root")),
                                                                cursor.getString(cursor.getColumnIndex("parent")),
                                                                cursor.getInt(cursor.getColumnIndex("is_sdcard")) == 1,
                                                                cursor.getInt(cursor.getColumnIndex("is_file")) == 1,
                                                                cursor.getLong(cursor.getColumnIndex("file_size")),
                                                                cursor.getInt(cursor.getColumnIndex("item_count")),
                                                                cursor.getLong(cursor.getColumnIndex("last_modified_time")));
                                                        entry.setPath(entry.path.replaceFirst(quotedPrefix, Matcher.quoteReplacement(dstPrefix)));
                                                        // parentPath is recomputed from the rewritten path,
                                                        // since the row's stored parent still points under
                                                        // the source folder.
                                                        entry.parentPath = FileUtils.getParentPath(entry.path);
                                                        database.saveEntry(entry);
                                                    } catch (Exception e) {
                                                        i2_2.w(tag + "insertPath: file:" + e);
                                                    }
                                                } while (cursor.moveToNext());
                                            }
                                        } catch (Exception e) {
                                            i2_2.w(tag + "insertPath: " + e);
                                        }
                                    }
                                } else {
                                    activity.runOnUiThread(new ErrorToastRunnable(this, srcFilename, 1));
                                }
                            }

                        }
                    } //for
                }
                // Runs however the loop ended. It undoes the true call above and sets cancelFlag
                // to mark the pass as finished, then posts DeferredTask code 18 to the UI thread
                // as the last step.
                MainActivity.updateListOnUi(activity, false);
                activity.cancelFlag.setCancelled(true);
                activity.runOnUiThread(new DeferredTask(this, 18));
                break;
            case 1:
                // Mode 1 uses the same order as mode 0: clear the flag and call
                // updateListOnUi(true) before the loop, then call it with false and set the flag
                // after.
                activity.cancelFlag.setCancelled(false);
                MainActivity.updateListOnUi(activity, true);
                final ArrayList sharedList = new ArrayList<>();
                for (final ItemState item : (Collection<ItemState>) activity.selectedItems.values()) {
                    if (activity.cancelFlag.isCancelled()) {
                        break;
                    }
                    // collectFilesToShare adds to sharedList from each selected item's File. A
                    // cancel stops before the next item.
                    activity.collectFilesToShare(sharedList, new File(item.target.path));
                }
                MainActivity.updateListOnUi(activity, false);
                activity.cancelFlag.setCancelled(true);
                // The list, full or cut short by a cancel, goes to DeferredAction code 28 on the
                // UI thread.
                activity.runOnUiThread(new DeferredAction(this, 28, sharedList));
                break;
            // Mode 2 and the default mode touch views directly, so callers must run them on the UI
            // thread.
            case 2:
                activity.swipeRefreshLayout.setRefreshing(false);
                break;
            default:
                activity.appBarProgress.setVisibility(View.INVISIBLE);
                break;
        }
    }

}
