/*
 * Routes BillingHandler events by mode. Mode 2 takes the pending-consume count from message 1 and
 * starts recheckAllPurchases with mode 3; any other mode ends the job when given a count below 1.
 * b() tallies consume responses against the handler's counters and, once every requested response
 * is in, starts a new round with the remaining count.
 */
package app.billing;

import q1.i_2;
import q1.j_2;
import q1.p_2;

import com.google.android.gms.internal.play_billing.i2_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConsumeCallback implements j_2, p_2, CountCallback {
	public final int mode;
	public final BillingHandler handler;

	public ConsumeCallback(BillingHandler handler, int mode) {
		this.mode = mode;
		this.handler = handler;
	}

	@Override
	public final void onCountResult(int consumeCount) {
		BillingHandler handler = this.handler;
		switch (this.mode) {
			case 2: {
				String TAG = handler.tag;

				i2_2.G(TAG + "handleMessage: QueryPurchasesAsyncListener onCompleted");
				// responded is reset here so that b() counts only this round's responses.
				handler.responded.set(0);

				AtomicInteger consume = handler.requested;
				// Example: requested 1 while the query finds 3 sets both requested and remaining
				// to 3; a smaller count leaves them unchanged.
				if (consumeCount > consume.get()) {
					i2_2.w(TAG + "handleMessage: consume=" + consume.get() + " >> " + consumeCount);
					consume.set(consumeCount);
					(handler.remaining).set(consumeCount);
				}
				this.handler.billingHelper.recheckAllPurchases(new ConsumeCallback(handler, 3));
				break;
			}
			default: {
				if (consumeCount < 1) {
					i2_2.w(handler.tag + "handleMessage: no request consume");
					this.handler.finishJob(false);
				}
				break;
			}
		}
	}

	@Override
	public final void b(i_2 res) {
		BillingHandler handler = this.handler;
		AtomicInteger responded = handler.responded;

		responded.set(responded.get() + 1);
		String TAG = handler.tag;
		String logPrefix = BillingManager.logPrefix;
		i2_2.r(TAG + logPrefix + "onConsumeResponse: responded=" + responded.get() + "," + res.b + ", " + res.c);

		boolean stop = false;
		switch (res.b) {
			// failures that end the job
			case -2:
			case 3:
			case -1: {
				stop = true;
				break;
			}
			// consumed
			case 0:
			case 8: {
				AtomicInteger consume = handler.remaining;
				// Example: remaining 2 becomes 1; the job finishes once it reaches 0 or below.
				int remain = consume.get() - 1;
				i2_2.r(TAG + logPrefix + "onConsumeResponse: completed: remain=" + remain);
				handler.consumeDone.set(true);
				consume.set(remain);
				if (remain <= 0) {
					i2_2.r(TAG + logPrefix + "onConsumeResponse: done");
					stop = true;
				}
				break;
			}
		}
		// Any other res.b value neither ends the job nor changes remaining.
		if (stop) {
			handler.finishJob(false);
		}
		// Waits until responded reaches requested. The retry that follows returns early if
		// finishJob already set cancelled.
		if (responded.get() < handler.requested.get()) {
			return;
		}

		i2_2.r(TAG + logPrefix + "onConsumeResponse: retry");
		handler.startHandlePurchases(handler.remaining.get());
	}

	@Override
	public final void c(i_2 res, List purchases) {
		i2_2.r(this.handler.tag + BillingManager.logPrefix + "onPurchasesUpdated: res=" + res.b + ", " + res.c);
	}
}
