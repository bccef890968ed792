package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The provider's database: the preference table (key, value) and the files table (the file index).
 */
public final class FileDatabaseHelper extends SQLiteOpenHelper {

	public FileDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE preference (_id INTEGER PRIMARY KEY AUTOINCREMENT, _key TEXT NOT NULL UNIQUE, value TEXT)");
		createFilesTable(db);
	}

	public static void createFilesTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT NOT NULL UNIQUE, root TEXT, parent TEXT, is_sdcard INTEGER DEFAULT 0, is_file INTEGER DEFAULT 0, file_size INTEGER DEFAULT 0, item_count INTEGER DEFAULT 0, last_modified_time INTEGER DEFAULT 0)");
		db.execSQL("CREATE INDEX files_root ON files (root)");
		db.execSQL("CREATE INDEX files_path ON files (path)");
	}

	/**
	 * The files table is only a cache of the disk, so it is rebuilt; the preferences are kept.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS files");
		createFilesTable(db);
	}
}
