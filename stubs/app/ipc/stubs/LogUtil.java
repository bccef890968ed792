package app.ipc.stubs;

import android.util.Log;

// Stand-in for the Google Mobile Ads SDK's warning log.
public final class LogUtil {
	static final String TAG = "Ads";

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void log(String message, Throwable e) {
		Log.w(TAG, message, e);
	}

	public static void logError(Throwable e) {
		Log.w(TAG, "", e);
	}
}
