package app.ipc.stubs;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the Google Mobile Ads SDK's main-thread handler.
public final class ThreadUtils {
	public static final Handler handler = new Handler(Looper.getMainLooper());
}
