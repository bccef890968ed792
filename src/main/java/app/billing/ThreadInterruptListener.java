/*
 * Interrupts the given thread when a dialog is cancelled, so a sleeping waiter such as
 * PurchaseWaitTask mode 0 can stop early.
 */
package app.billing;

import android.content.DialogInterface;

public final class ThreadInterruptListener implements DialogInterface.OnCancelListener {
	public final Thread thread;

	public ThreadInterruptListener(Thread thread) {
		this.thread = thread;
	}

	@Override
	public final void onCancel(DialogInterface di) {
		thread.interrupt();
	}
}
