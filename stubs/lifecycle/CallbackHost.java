package lifecycle;

import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for the Play services measurement client's task runner: each posted event task runs
// off the main thread, in order, against the remote service; a missing service or a
// RemoteException is logged.
public final class CallbackHost {
	static final String TAG = "Measurement";

	public volatile RemoteService service;

	private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "measurement-events");
		thread.setDaemon(true);
		return thread;
	});

	public void post(final EventTask task) {
		executor.execute(() -> {
			if (service == null) {
				Log.w(TAG, "No remote service; event dropped");
				return;
			}
			try {
				task.execute();
			} catch (RemoteException e) {
				Log.w(TAG, "Remote call failed", e);
			}
		});
	}
}
