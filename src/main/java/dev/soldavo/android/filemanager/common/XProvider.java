/*
 * Exposes a SQLite database through a ContentProvider with two kinds of URI: preference/<key>
 * addresses one row by its _key column, and files uses the caller's selection. In both, the first
 * path segment is used as the table name. Preference inserts and updates notify observers on a URI
 * that carries the key and value, while files operations and deletes send no notification. Every
 * operation catches any exception, logs it and returns null or 0. The bare preference URI (code 2)
 * is matched but falls to the default branch in every method.
 */
package dev.soldavo.android.filemanager.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.android.gms.internal.play_billing.i2_2;

import utils.FileContract;
import data.FileDatabaseHelper;

public class XProvider extends ContentProvider {

    // 1: preference/<key>, 2: preference, 3: files
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI("dev.example.android.filemanager.provider", "preference/*", 1);
        URI_MATCHER.addURI("dev.example.android.filemanager.provider", "preference", 2);
        URI_MATCHER.addURI("dev.example.android.filemanager.provider", "files", 3);
    }

    /**
     * Created in onCreate only when a context exists; if it stays null, each operation's call on
     * it throws, is caught, and yields null or 0.
     */
    public FileDatabaseHelper dbHelper;

    public XProvider() {
    }

    @Override
    public final boolean onCreate() {

        Context context = getContext();
        if (context != null) {
            dbHelper = new FileDatabaseHelper(context,
                    "filemanager.db", null, 1);
        }
        // Returns true even when no helper was created, so the provider still loads.
        return true;
    }

    @Override
    public final String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {

        try {
            Uri resultUri = null;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return null;
            }
            switch (URI_MATCHER.match(uri)) {

                case 1: {
                    // The key and value come from the values, not from the URI; the key segment of
                    // the URI is not used on insert.
                    String key = values.getAsString("_key");
                    String value = values.getAsString("value");
                    long rowId = db.insert(uri.getPathSegments().get(0), null, values);
                    // SQLiteDatabase.insert returns -1 on failure, so only a stored row triggers
                    // the notification; example: _key "theme" and value "dark" notify
                    // PREFERENCE_URI/insert/theme/dark.
                    if (rowId >= 0) {
                        resultUri = Uri.parse(FileContract.PREFERENCE_URI.toString() +
                                "/insert/" + key + "/" + value);
                        getContext().getContentResolver().notifyChange(resultUri, null);
                    }
                } break;

                case 3: {
                    String path = values.getAsString("path");
                    // A files insert needs a "path" value; without it nothing is written and null
                    // is returned.
                    if (path != null) {
                        long rowId = db.insert(uri.getPathSegments().get(0), null, values);
                        if (rowId >= 0) {
                            resultUri = Uri.parse(FileContract.CONTENT_URI.toString() +
                                    "/insert/" + path);
                        }
                    }
                } break;

                default: {
                    i2_2.h0("XProvider:insert: unknown URI = " + uri);
                } break;
            }
            // Null here means an unmatched URI, the code 2 URI, or a failed insert.
            return resultUri;
        } catch (Exception e) {
            i2_2.w("XProvider:insert: failed: " + e);
        }
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String order) {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) {
                return null;
            }
            switch (URI_MATCHER.match(uri)) {

                case 1: {
                    // The key from the URI's second segment is bound as an argument, and the
                    // caller's selection and selectionArgs are ignored for this case.
                    String filter = "_key=?";
                    String[] args = { uri.getPathSegments().get(1) };
                    cursor = db.query(uri.getPathSegments().get(0), projection,
                            filter, args, null, null, order);
                } break;

                case 3: {
                    cursor = db.query(uri.getPathSegments().get(0), projection,
                            selection, selectionArgs, null, null, order);
                } break;

                default: {
                    i2_2.h0("XProvider:query: unknown URI = " + uri);
                } break;
            }
        } catch (Exception e) {
            i2_2.w("XProvider:query: failed: " + e);
        }
        // Null for unmatched URIs or on failure, so callers must check before reading the cursor.
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return 0;
            }
            switch (URI_MATCHER.match(uri)) {

                case 1: {
                    String key = uri.getPathSegments().get(1);
                    String value = values.getAsString("value");
                    // An update without a "value" entry changes nothing and returns 0; otherwise
                    // it updates rows whose _key equals the URI key, and it notifies only when at
                    // least one row changed.
                    if (value != null) {
                        String filter = "_key=?";
                        String[] args = {key};
                        result = db.update(uri.getPathSegments().get(0), values, filter, args);
                        if (result > 0) {
                            // Example: updating preference/theme to "dark" notifies
                            // PREFERENCE_URI/update/theme/dark.
                            Uri resultUri = Uri.parse(FileContract.PREFERENCE_URI.toString() +
                                    "/update/" +
                                    uri.getPathSegments().get(1) + "/" + value);
                            getContext().getContentResolver().notifyChange(resultUri, null);
                        }
                    }
                } break;

                case 3: {
                    // Passes the caller's values, selection and arguments straight through and
                    // returns the number of rows changed.
                    result = db.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
                } break;

                default: {
                    i2_2.h0("XProvider:update: unknown URI = " + uri);
                } break;
            }
        } catch (Exception e) {
            i2_2.w("XProvider:update: failed: " + e);
        }
        return result;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {

        int result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db == null) {
                return 0;
            }
            switch (URI_MATCHER.match(uri)) {

                case 1: {
                    // Deletes the row named by the URI key and ignores the caller's selection; no
                    // change notification is sent.
                    String filter = "_key = ?";
                    String[] args = { uri.getPathSegments().get(1) };
                    result = db.delete(uri.getPathSegments().get(0), filter, args);
                } break;

                case 3: {
                    result = db.delete(uri.getPathSegments().get(0), selection, selectionArgs);
                } break;

                default: {
                    i2_2.h0("XProvider:delete: unknown URI = " + uri);
                } break;
            }
        } catch (Exception e) {
            i2_2.w("XProvider:delete: failed: " + e);
        }
        // The number of rows removed, or 0 for unmatched URIs and failures.
        return result;
    }

}
