/*
 * Loads folder contents off the main thread and keeps a file index in FileDatabase in step with
 * the disk. The loader id chooses the job. Id 1 lists paths[0], posts each result to the handler
 * as a message, and prunes index rows whose files are gone. Id 2 walks paths[0] recursively, saves
 * every entry and records when the scan finished. Both jobs expect paths to hold the target folder
 * at index 0, the internal root at 1 and the external root, possibly null, at 2. Cancellation is
 * checked between steps, and a cancelled step returns null or a partial count.
 */
package app.filelist;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.i2_2;

import app.files.FileDatabase;
import app.files.FileUtils;
import app.files.VisibleFileFilter;
import app.filter.NameFilter;
import app.ipc.stubs.Logger;
import androidx.loader.content.AsyncTaskLoader;
import app.media.model.FileEntry;
import app.media.model.ItemState;
import app.media.model.NamedItemList;
import app.signing.GoogleSignatureVerifier;
import utils.FileContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class FileListLoader extends AsyncTaskLoader<ArrayList<ItemState>> {

    public final String baseLogTag = "MainActivity: ".concat(FileListLoader.class.getSimpleName());
    /**
     * Starts as the base tag and is rebuilt in onStartLoading once the loader id and the target
     * path are known.
     */
    public String logTag = baseLogTag;
    public final FileDatabase fileStore;
    public final GoogleSignatureVerifier prefsStore;
    public NamedItemList cache;
    public final String[] paths;
    public final Handler handler;
    public boolean notifyAllListeners;
    public boolean fromCreate;
    public int rootType;
    public boolean fromBack;
    public boolean foldersOnly;

    /**
     * Constructor for the scanning job. rootType 0 picks the internal timestamp setting and any
     * other value the external one. A null store is replaced with a new instance built on the
     * context.
     */
    public FileListLoader(Context context, Handler handler, FileDatabase fileStore, GoogleSignatureVerifier prefsStore, int rootType, String[] paths) {
        super(context);
        this.handler = handler;
        this.fileStore = fileStore != null ? fileStore : new FileDatabase(context);
        this.prefsStore = prefsStore != null ? prefsStore : new GoogleSignatureVerifier(context, 6, 0);
        this.rootType = rootType;
        this.paths = paths;
    }

    /**
     * Constructor for the listing job. cache, fromBack, fromCreate and notifyAllListeners shape
     * the first message published, foldersOnly drops files from the listing, and rootType stays 0.
     */
    public FileListLoader(Context context, Handler handler, FileDatabase fileStore, GoogleSignatureVerifier prefsStore,
                          String[] paths, NamedItemList cache, boolean fromCreate, boolean notifyAllListeners, boolean fromBack, boolean foldersOnly) {
        super(context);
        this.handler = handler;
        this.fileStore = fileStore != null ? fileStore : new FileDatabase(context);
        this.prefsStore = prefsStore != null ? prefsStore : new GoogleSignatureVerifier(context, 6, 0);
        this.paths = paths;
        this.cache = cache;
        this.fromCreate = fromCreate;
        this.notifyAllListeners = notifyAllListeners;
        this.fromBack = fromBack;
        this.foldersOnly = foldersOnly;
    }

    @Override
    public final void onReset() {
        i2_2.r(logTag + "onReset");
        cancelLoad();
    }

    @Override
    public final void onStartLoading() {
        logTag = baseLogTag + getId() + " [" + paths[0] + "]: ";
        i2_2.r(logTag + "onStartLoading");
        // Every start forces a fresh load, because no finished result is kept to hand back.
        forceLoad();
    }

    @Override
    public final void onStopLoading() {
        i2_2.r(logTag + "onStopLoading");
    }

    @Override
    public final ArrayList<ItemState> loadInBackground() {
        ArrayList<ItemState> list = null;
        if (getId() == 1) {
            i2_2.r(logTag + "loadInBackground: back=" + fromBack);
            NamedItemList cache = this.cache;
            ArrayList<ItemState> items = null;
            // Going back with a cache publishes the cached items at once, then lists the folder
            // and publishes again; otherwise the folder is listed only once. For example, with
            // fromBack and a 40-item cache, the first message carries those 40 plus the cache, and
            // the second carries the fresh listing with cache null, fromCreate false and
            // notify-all true.
            if (fromBack && cache != null) {
                items = cache.items;
                i2_2.r(logTag + "loadInBackground: cache=" + (items == null ? "null" : items.size()));
            }
            boolean isNewData = false;
            if (items == null) {
                if (isLoadInBackgroundCanceled()) {
                    i2_2.h0(logTag + "loadInBackground: canceled 1");
                    return null;
                }

                // isNewData records that items already came from disk, which skips the second
                // listing below.
                isNewData = true;
                items = listDirectory(new File(paths[0]), paths);
                i2_2.r(logTag + "loadInBackground: latest=" + items.size());
            }
            publishProgress(items, cache, fromCreate, notifyAllListeners);

            if (!isNewData) {
                if (isLoadInBackgroundCanceled()) {
                    i2_2.h0(logTag + "loadInBackground: canceled 2");
                    return null;
                }

                items = listDirectory(new File(paths[0]), paths);
                i2_2.r(logTag + "loadInBackground: cache -> latest=" + items.size());
                publishProgress(items, null, false, true);
            }

            // Collect stored paths whose files no longer exist
            ArrayList<String> nonExistFiles = new ArrayList<>();
            // Reads every indexed row through the content resolver and collects those whose path
            // no longer exists on disk. A bad row is skipped without stopping the loop, and a
            // failed query leaves the list empty.
            try (Cursor cursor = fileStore.context.getContentResolver().query(FileContract.CONTENT_URI, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        try {
                            String path = cursor.getString(cursor.getColumnIndex("path"));
                            if (!new File(path).exists()) {
                                nonExistFiles.add(path);
                            }
                        } catch (Exception e) {
                            i2_2.w(FileDatabase.TAG + "getNonExistFiles: file:" + e);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                i2_2.w(FileDatabase.TAG + "getNonExistFiles: " + e);
            }
            int total = 0;
            for (String path : nonExistFiles) {
                // Only positive delete counts are added, so a zero or negative return leaves the
                // total unchanged.
                int deleted = fileStore.delete(path);
                if (deleted > 0) {
                    total += deleted;
                }
            }
            i2_2.r(logTag + "loadInBackground: delete=" + total);
            // If nothing was deleted, the items last published are returned. Otherwise, unless
            // cancelled, the folder is listed and published once more.
            if (total <= 0) {
                return items;
            }
            if (isLoadInBackgroundCanceled()) {
                i2_2.h0(logTag + "loadInBackground: canceled 3");
                return null;
            }

            list = listDirectory(new File(paths[0]), paths);
            i2_2.r(logTag + "loadInBackground: delete -> latest=" + list.size());
            publishProgress(list, null, false, true);
            return list;
        } else if (getId() == 2) {
            i2_2.r(logTag + "loadInBackground: root=" + paths[0]);
            // Id 2 does nothing for an empty root path. It always returns null, because its output
            // is the index rows and the timestamp it writes.
            if (!TextUtils.isEmpty(paths[0])) {
                File root = new File(paths[0]);
                long time = System.currentTimeMillis();
                int total = scanAllFiles(root, paths);
                // The finish time is saved only when the scan ran to the end, as "root:millis"
                // under a key chosen by rootType, so a cancelled scan keeps the previous value.
                if (!isLoadInBackgroundCanceled()) {
                    if (rootType == 0) {
                        prefsStore.putSetting("update_internal_files_last_time", paths[1] + ":" + System.currentTimeMillis());
                    } else {
                        prefsStore.putSetting("update_sdcard_files_last_time", paths[2] + ":" + System.currentTimeMillis());
                    }
                } else {
                    i2_2.h0(logTag + "loadInBackground: canceled:" + rootType);
                }
                i2_2.r(logTag + "loadInBackground: time=" + (System.currentTimeMillis() - time) + ", count=" + total);
            }
        }
        return list;
    }

    public final void publishProgress(ArrayList<ItemState> itemList, NamedItemList cacheList, boolean fromCreate, boolean notifyAllListeners) {
        // A cancelled load sends nothing, so no listing reaches the handler once cancellation is
        // requested.
        if (isLoadInBackgroundCanceled()) {
            i2_2.h0(logTag + "publishProgress: canceled");
            return;
        }

        i2_2.r(logTag + "publishProgress: handler=" + (handler != null));
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("path", paths[0]);
            bundle.putParcelableArrayList("item_list", itemList);
            bundle.putParcelable("cache_item", cacheList);
            bundle.putBoolean("is_on_create", fromCreate);
            bundle.putBoolean("need_to_notify_all", notifyAllListeners);

            // Message.obtain reuses a pooled message. The message carries what=1 and a Bundle with
            // the keys path, item_list, cache_item, is_on_create and need_to_notify_all.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Depth-first scan that saves every child at every level to fileStore and returns how many it
     * saved. A root with two files and one folder holding three files returns 3 + 3 = 6.
     * Cancellation is checked before listing and after each save, and then the partial count is
     * returned.
     */
    public final int scanAllFiles(File file, String[] paths) {
        int count = 0;
        if (isLoadInBackgroundCanceled()) {
            i2_2.h0(logTag + "updateAllFiles: canceled 1");
            return count;
        }

        File[] listFiles = file.listFiles();
        // listFiles gives null for a path that is not a folder or cannot be read, which ends this
        // branch with 0.
        if (listFiles == null) {
            return count;
        }
        // external is decided for each folder by matching its path prefix against paths[2], and it
        // picks which root each FileEntry records.
        boolean external = paths[2] != null && file.getAbsolutePath().startsWith(paths[2]);
        for (File child : listFiles) {
            FileEntry entry = new FileEntry(external ? paths[2] : paths[1], external);
            FileEntry.populate(entry, child);
            fileStore.saveEntry(entry);
            ++count;

            if (isLoadInBackgroundCanceled()) {
                i2_2.h0(logTag + "updateAllFiles: canceled 2");
                return count;
            }

            if (child.isDirectory()) {
                count += scanAllFiles(child, paths);
            }
        }
        return count;
    }

    /**
     * Lists one folder, saves each entry to fileStore on the way, and returns them wrapped in
     * ItemState. The result is sorted by the sort_by_column setting, or by name when that setting
     * is empty. A path that is a file, or a listing that fails, gives an empty list.
     */
    public final ArrayList<ItemState> listDirectory(File directory, String[] paths) {
        ArrayList<ItemState> result = new ArrayList<>();
        boolean showHidden = prefsStore.showsHiddenFiles();
        ArrayList<File> list = null;
        if (!directory.isFile()) {
            try {
                // The hidden-files setting chooses between a full listing and one filtered through
                // VisibleFileFilter. If listFiles returns null, Arrays.asList throws and the catch
                // leaves list null.
                File[] files = TextUtils.isEmpty(null)
                        ? (showHidden ? directory.listFiles() : directory.listFiles(new VisibleFileFilter()))
                        : directory.listFiles(new NameFilter(null, 1));
                list = new ArrayList<>(Arrays.asList(files));
            } catch (Exception e) {
                Logger.log(new StringBuilder(), FileUtils.logTag, "getFileArrayOnlyInFolder: ", e);
            }
        }
        if (list != null) {
            boolean external = paths[2] != null && directory.getAbsolutePath().startsWith(paths[2]);
            for (File child : list) {
                // Files are skipped before they are saved, so in folders-only mode they do not
                // reach the index either.
                if (foldersOnly && !child.isDirectory()) continue;
                FileEntry entry = new FileEntry(external ? paths[2] : paths[1], external);
                FileEntry.populate(entry, child);
                fileStore.saveEntry(entry);
                result.add(new ItemState(entry));
            }
            String sortBy = prefsStore.queryFlag("sort_by_column");
            if (TextUtils.isEmpty(sortBy)) sortBy = "name";
            Collections.sort(result, new FileNameComparator(sortBy));
        }
        return result;
    }
}
