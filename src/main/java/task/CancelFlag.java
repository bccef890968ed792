package task;

/**
 * A cancel signal shared between the UI thread and a worker thread.
 */
public final class CancelFlag {

	private volatile boolean cancelled;

	public final void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
