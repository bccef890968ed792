package utils;

import android.net.Uri;

/**
 * The provider's authority and tables, and the intervals of the file index.
 */
public final class FileContract {
	public static final String AUTHORITY = "dev.example.android.filemanager.provider";
	public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri PREFERENCE_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "preference");
	public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "files");

	/** The period of the index job; the system allows no less than 15 minutes. */
	public static final long JOB_INTERVAL_MS = 6L * 60 * 60 * 1000;
	/** How old a full scan of a root may be before it is due again. */
	public static final long UPDATE_INTERVAL = JOB_INTERVAL_MS;
}
