// Stand-in for emoji2's internal named thread factory used by its background initializer
// (package-private in the served library, so it has no public counterpart).
package androidx.emoji2.text;

import java.util.concurrent.ThreadFactory;

public final class a_2 implements ThreadFactory {
	public final String name;

	public a_2(String name) {
		this.name = name;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, name);
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	}
}
