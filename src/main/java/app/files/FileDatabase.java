/*
 * Keeps the provider's files table in step with file entries through the content resolver, with
 * the path as the key. saveEntry writes all of an entry's columns, delete drops one path's row,
 * and updatePath re-keys a moved or renamed path along with all its descendants. Each method
 * catches any exception and logs it as a warning instead of throwing. After such a failure delete
 * returns 0 and updatePath returns the rows changed so far.
 */
package app.files;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.media.model.FileEntry;

import com.google.android.gms.internal.play_billing.i2_2;

import utils.FileContract;

/**
 * The file index: one row of the provider's files table per path.
 */
public final class FileDatabase {
	public static final String TAG = FileDatabase.class.getSimpleName() + ": ";

	public final Context context;

	public FileDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Updates the row of the entry's path, or inserts one when there is none.
	 */
	public final void saveEntry(FileEntry entry) {
		ContentValues values = new ContentValues();
		values.put("name", entry.name);
		values.put("path", entry.path);
		values.put("root", entry.rootPath);
		values.put("parent", entry.parentPath);
		// Booleans become 1 or 0 to fit the INTEGER columns.
		values.put("is_sdcard", entry.onSdCard ? 1 : 0);
		values.put("is_file", entry.file ? 1 : 0);
		values.put("file_size", entry.size);
		values.put("item_count", entry.childCount);
		values.put("last_modified_time", entry.modified);
		try {
			ContentResolver resolver = context.getContentResolver();
			// An update count of 0 or less means no row has this path, so a new row is inserted.
			if (resolver.update(FileContract.CONTENT_URI, values, "path=?", new String[]{entry.path}) <= 0) {
				resolver.insert(FileContract.CONTENT_URI, values);
			}
		} catch (Exception e) {
			i2_2.w(TAG + "saveEntry: " + e);
		}
	}

	public final int delete(String path) {
		try {
			return context.getContentResolver().delete(FileContract.CONTENT_URI, "path=?", new String[]{path});
		} catch (Exception e) {
			i2_2.w(TAG + "delete: " + e);
		}
		return 0;
	}

	/**
	 * Moves the row of oldPath, and every row under oldPath + "/", to newPath.
	 */
	public final int updatePath(String oldPath, String newPath) {
		int count = 0;
		try {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("name", FileUtils.getFileName(newPath));
			values.put("path", newPath);
			values.put("parent", FileUtils.getParentPath(newPath));
			count += resolver.update(FileContract.CONTENT_URI, values, "path=?", new String[]{oldPath});

			String oldPrefix = oldPath + "/";
			String newPrefix = newPath + "/";
			// substr against the prefix is a literal match, so % or _ in a folder name cannot act
			// as a wildcard the way it would with LIKE. The trailing slash keeps siblings out: for
			// oldPath /a/b the prefix /a/b/ matches /a/b/c.txt but not /a/bc.
			try (Cursor cursor = resolver.query(FileContract.CONTENT_URI, new String[]{"path"},
					"substr(path, 1, length(?))=?", new String[]{oldPrefix, oldPrefix}, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					do {
						String path = cursor.getString(0);
						// Example: /a/b/c/d.txt renamed from /a/b to /x gives /x/c/d.txt, with
						// parent /x/c. Child names stay as they are, since only an ancestor
						// changed.
						String moved = newPrefix + path.substring(oldPrefix.length());
						ContentValues child = new ContentValues();
						child.put("path", moved);
						child.put("parent", FileUtils.getParentPath(moved));
						count += resolver.update(FileContract.CONTENT_URI, child, "path=?", new String[]{path});
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			i2_2.w(TAG + "updatePath: " + e);
		}
		return count;
	}
}
