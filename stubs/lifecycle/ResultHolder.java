package lifecycle;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Stand-in for the Play services measurement client's one-shot result: await gives the completed
// Bundle, or null on timeout.
public final class ResultHolder {
	private final CountDownLatch done = new CountDownLatch(1);
	private volatile Bundle result;

	public void complete(Bundle value) {
		result = value;
		done.countDown();
	}

	public Bundle await(long ms) {
		try {
			if (!done.await(ms, TimeUnit.MILLISECONDS)) {
				return null;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		return result;
	}
}
