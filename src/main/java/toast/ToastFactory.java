/*
 * Holds a toast's context, text and duration so the toast can be shown from any thread. show()
 * runs it at once on the main thread and otherwise posts it to the main looper, while showDelayed
 * always posts it.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that may be made on any thread; it is created and shown on the main looper.
 */
public final class ToastFactory implements Runnable {
	public final Context context;
	public final CharSequence text;
	public final int duration;

	public ToastFactory(int duration, Context context, CharSequence text) {
		this.duration = duration;
		this.context = context;
		this.text = text;
	}

	public static ToastFactory make(int duration, Context context, CharSequence text) {
		return new ToastFactory(duration, context, text);
	}

	public final void show() {
		// Comparing loopers tells whether the caller is already on the main thread, where running
		// directly skips a post.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			run();
		} else {
			new Handler(Looper.getMainLooper()).post(this);
		}
	}

	public final void showDelayed(long delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(this, delayMs);
	}

	@Override
	public final void run() {
		Toast.makeText(context, text, duration).show();
	}
}
