/*
 * Searches the indexed file table of one storage root for names containing the query and returns
 * the matches as ItemState rows. Each start forces a fresh load. The background load first waits
 * for the storage's update flag when an update is due, then queries the content provider and turns
 * each cursor row into a FileEntry. An empty query or a canceled wait yields an empty list, and a
 * failed query or row is logged and left out instead of throwing.
 */
package app.filelist;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.i2_2;

import app.files.FileDatabase;
import app.media.model.FileEntry;
import app.media.model.ItemState;
import utils.FileContract;
import app.signing.GoogleSignatureVerifier;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.util.ArrayList;

import androidx.loader.content.AsyncTaskLoader;

public final class FileSearchLoader extends AsyncTaskLoader<ArrayList> {

    public final FileDatabase dataSource;
    public final GoogleSignatureVerifier prefsStore;
    public final int storageIndex;
    public final String rootPath;
    public final String query;
    public final boolean foldersOnly;
    public final String baseTag;
    public String logTag;

    public FileSearchLoader(Context context, FileDatabase dataSource, GoogleSignatureVerifier prefsStore,
                     int storageIndex, String rootPath, String query, boolean foldersOnly) {
        super(context);
        baseTag = "MainActivity: " + FileSearchLoader.class.getSimpleName();
        logTag = baseTag;

        // Missing collaborators are built from the context, so callers may pass null for either
        // one.
        this.dataSource = dataSource == null ? new FileDatabase(context) : dataSource;
        this.prefsStore = prefsStore == null
                ? new GoogleSignatureVerifier(context, 6, 0)
                : prefsStore;
        this.storageIndex = storageIndex;
        this.rootPath = rootPath;
        this.query = query;
        this.foldersOnly = foldersOnly;
    }

    @Override
    public void onReset() {
        i2_2.r(logTag + "onReset");
        // A reset cancels any load still running.
        cancelLoad();
    }

    @Override
    public void onStartLoading() {
        // The tag is built at start, so later log lines carry the loader id and the query.
        logTag = baseTag + getId() + " [" + query + "]: ";
        i2_2.r(logTag + "onStartLoading");
        // Every start forces a new load, and no earlier result is kept for delivery.
        forceLoad();
    }

    @Override
    public void onStopLoading() {
        i2_2.r(logTag + "onStopLoading");
    }

    @Override
    public ArrayList loadInBackground() {
        i2_2.r(logTag + "loadInBackground: query=" + query);
        ArrayList results = new ArrayList();
        // An empty or null query returns an empty list without waiting or querying.
        if (TextUtils.isEmpty(query)) {
            i2_2.r(logTag + "loadInBackground: size=" + results.size());
            return results;
        }

        // When an update is due, the query waits until this storage's update flag is set. It polls
        // every 100 ms and gives up early once the load is canceled, returning an empty list.
        if (MainActivity.shouldUpdateFiles(prefsStore, storageIndex, rootPath)) {
            i2_2.r(logTag + "loadInBackground: waiting...");
            boolean canceled = false;
            // The flag is checked before each sleep, so an already-set flag costs no delay; an
            // interrupted sleep is ignored, which leaves only the flag or cancellation to end the
            // wait.
            do {
                if (MainActivity.updateFlags[storageIndex])
                    break;
                try {
                    Thread.sleep(100);
                } catch (Exception ignored) {
                }
                canceled = isLoadInBackgroundCanceled();
            } while (!canceled);

            if (canceled) {
                i2_2.h0(logTag + "loadInBackground: canceled while waiting");
                return results;
            }
        }

        String tag = FileDatabase.TAG;
        ArrayList files = new ArrayList();
        // quotes are doubled so the query stays inside the SQL string literals
        String escapedQuery = query.replace("'", "''");
        // Matches names that contain the query anywhere. The root is passed as a bound argument,
        // while the query text is written into the selection string itself.
        String selection = "(name LIKE '%" + escapedQuery + "%') AND root=?";
        if (foldersOnly) {
            // foldersOnly limits the results to rows stored with is_file 0.
            selection = selection + " AND is_file=0";
        }
        String[] selectionArgs = {rootPath};
        // Rows whose name starts with the query come first, then rows whose path starts with it:
        // for the query "doc", a file named "docs" ranks above one named "my doc".
        String sortOrder = "name LIKE '" + escapedQuery + "%' DESC, path LIKE '" + escapedQuery + "%' DESC";
        try (Cursor cursor = dataSource.context.getContentResolver().query(FileContract.CONTENT_URI,
                null, selection, selectionArgs, sortOrder)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A row that fails to convert is logged and skipped, and the other rows are
                    // still returned.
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
                        files.add(new ItemState(entry));
                    } catch (Exception e) {
                        i2_2.w(tag + "searchFiles: file:" + e);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failing query is logged, and any rows read before the failure are kept.
            i2_2.w(tag + "searchFiles: " + e);
        }
        results.addAll(files);
        i2_2.r(logTag + "loadInBackground: size=" + results.size());

        return results;
    }
}
