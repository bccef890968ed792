package app.ipc.stubs;

import android.util.Log;

// Stand-in for the Google Mobile Ads SDK's warning log with a cause.
public final class p3_2 {
	public static void f(String message, Throwable e) {
		Log.w("Ads", message, e);
	}
}
