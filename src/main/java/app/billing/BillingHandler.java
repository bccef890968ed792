/*
 * Runs one BillingJobService job on a Looper. The constructor connects a BillingManager, sets
 * ConsumeCallback mode 0 as its delegate and mode 1 as its count callback. startHandlePurchases
 * records the expected consume count and posts message 1 after 30 s. Message 1 counts pending
 * "inapp" purchases through PendingConsumeCounter and ConsumeCallback mode 2. finishJob ends the
 * connection and puts message 2 at the front of the queue, which calls jobFinished on the service.
 * The atomic counters are shared with ConsumeCallback, which updates them as consume responses
 * arrive.
 */
package app.billing;

import q1.d_2;
import q1.b_2;
import q1.a_2;
import app.ipc.stubs.ConnectionCallback;
import app.ipc.stubs.Logger;
import app.ui.FileLoaderCallbacks;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.billing.BillingJobService;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingHandler extends android.os.Handler {
	public static final long DELAY_MS = TimeUnit.SECONDS.toMillis(30);

	/**
	 * remaining counts consumes still expected, requested is this round's target, and responded
	 * counts responses since the last count.
	 */
	public final AtomicInteger remaining = new AtomicInteger(0);
	public final AtomicInteger requested = new AtomicInteger(0);
	public final AtomicInteger responded = new AtomicInteger(0);
	public final AtomicBoolean cancelled = new AtomicBoolean(false);
	public final AtomicBoolean consumeDone = new AtomicBoolean(false);

	public final String tag;
	public final BillingJobService service;
	public BillingManager billingHelper;

	public BillingHandler(Context context, BillingJobService service, Looper looper) {
		super(looper);
		int jobId = BillingJobService.jobId;
		this.tag = "BillingJobService: " + BillingHandler.class.getSimpleName() + ": ";
		this.service = service;
		this.stopBillingHelper();
		try {
			BillingManager billingHelper = new BillingManager(context, this.tag, new FileLoaderCallbacks(this, 5));
			this.billingHelper = billingHelper;
			billingHelper.delegate = new ConsumeCallback(this, 0);
			billingHelper.startConnection(null, null, new ConnectionCallback(this, 5), new ConsumeCallback(this, 1));
		} catch (Exception ex) {
			i2_2.w(this.tag + "initBillingHelper: " + ex);
			// If construction fails, the job ends at once without a reschedule.
			this.finishJob(false);
		}
	}

	public final synchronized void finishJob(final boolean reschedule) {
		// The connection is ended on every call, even repeated ones, before the cancelled check.
		this.stopBillingHelper();

		// getAndSet lets only the first call post message 2, so jobFinished is reached at most
		// once per handler.
		if (this.cancelled.getAndSet(true)) {
			return;
		}
		if (!this.getLooper().getThread().isAlive()) {
			return;
		}
		// 1: handle purchases, 2: finish the job
		this.removeMessages(1);
		Message msg = this.obtainMessage();
		msg.what = 2;
		msg.arg1 = reschedule ? 1 : 0;
		this.sendMessageAtFrontOfQueue(msg);
	}

	public final synchronized void startHandlePurchases(int consumeCount) {
		if (!this.getLooper().getThread().isAlive()) {
			i2_2.r(this.tag + "startHandlePurchases: thread not alive");
			return;
		}
		if (this.cancelled.get()) {
			i2_2.r(this.tag + "startHandlePurchases: requested cancel");
			return;
		}

		// Both counters start equal; ConsumeCallback mode 2 can raise them if the query finds more
		// pending purchases.
		this.requested.set(consumeCount);
		this.remaining.set(consumeCount);
		Message msg = android.os.Message.obtain();
		msg.what = 1;
		msg.arg1 = consumeCount;
		// Example: consumeCount 3 sets requested and remaining to 3, and message 1 runs 30 s
		// later. handleMessage does not read arg1.
		this.sendMessageDelayed(msg, BillingHandler.DELAY_MS);
	}

	public final void stopBillingHelper() {
		try {
			BillingManager billingHelper = this.billingHelper;
			if (billingHelper != null) {
				billingHelper.endConnection();
				this.billingHelper = null;
			}
		} catch (Exception ex) {
			Logger.log(new StringBuilder(), this.tag, "stopBillingHelper: ", ex);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		String TAG = this.tag;
		i2_2.r(TAG + "handleMessage: msg=" + msg.what);
		switch (msg.what) {
			case 1: {
				final BillingManager billingHelper = this.billingHelper;
				if (billingHelper == null) {
					i2_2.w(TAG + "handleMessage: client null");
					// Asks for a reschedule. If finishJob already ran, the cancelled flag makes
					// this call return right after ending the connection.
					this.finishJob(true);
					break;
				}
				// count the pending in-app purchases to consume
				ConsumeCallback callback = new ConsumeCallback(this, 2);
				d_2 client = billingHelper.billingClient;
				if (client == null) {
					i2_2.w(billingHelper.logTag + "countPendingConsumePurchases: client null");
					// With no client, mode 2 proceeds as if zero purchases were pending.
					callback.onCountResult(0);
				} else {
					a_2 builder = new a_2(0);
					builder.a = "inapp";
					// Sets builder field a to "inapp"; PendingConsumeCounter type 2 passes its
					// count to the mode 2 callback.
					client.b(new b_2(builder), new PendingConsumeCounter(billingHelper, callback, 2));
				}
				break;
			}
			case 2: {
				// arg1 is 1 only when finishJob was asked to reschedule.
				boolean reschedule = (msg.arg1 == 1);
				int jobId = BillingJobService.jobId;
				BillingJobService service = this.service;
				i2_2.r(new StringBuilder("BillingJobService: jobFinishedInternal: reschedule=").append(reschedule)
						.append(",param=").append(service.jobParams != null).toString());
				JobParameters params = service.jobParams;
				// With jobParams null, jobFinished is not called at all.
				if (params != null) {
					service.jobFinished(params, reschedule);
				}
				break;
			}
		}
	}
}
