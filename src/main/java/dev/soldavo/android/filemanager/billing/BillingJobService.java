/*
 * Runs purchase handling as a scheduled job on its own background HandlerThread. onCreate starts
 * the thread and builds a BillingHandler on its looper. onStartJob reads a "consume_total" count
 * from the job extras and hands it to the handler, returning true so the job keeps running after
 * the call returns. onStopJob asks the handler whether consuming is done and requests a reschedule
 * when it is not. onDestroy drops pending handler messages and stops the thread.
 */
package dev.soldavo.android.filemanager.billing;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.HandlerThread;

import com.google.android.gms.internal.play_billing.i2_2;

import app.billing.BillingHandler;

public class BillingJobService extends JobService {

    private static final int DEFAULT_VALUE = 0;
    public static final int jobId = 1;

    public HandlerThread handlerThread;
    public BillingHandler taskHandler;
    public JobParameters jobParams;

    @Override
    public final void onCreate() {
        super.onCreate();
        i2_2.r("BillingJobService: onCreate");
        handlerThread = new HandlerThread("BillingJobService_TaskHandlerThread");
        handlerThread.start();
        taskHandler = new BillingHandler(this, this, handlerThread.getLooper());
    }

    @Override
    public final void onDestroy() {
        i2_2.r("BillingJobService: onDestroy");
        // Messages 1 and 2 are removed under the handler's lock, the same lock onStopJob takes,
        // before quitSafely lets messages that are already due finish and then ends the looper.
        synchronized (taskHandler) {
            taskHandler.removeMessages(1);
            taskHandler.removeMessages(2);
        }
        handlerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        i2_2.r("BillingJobService: onStartCommand");
        if (intent != null && intent.getAction() != null) {
            i2_2.r("BillingJobService: onStartCommand: action=" + intent.getAction());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        i2_2.r("BillingJobService: onStartJob: " + (params != null));
        jobParams = params;
        // A null params yields 0, and Bundle.getInt also gives 0 when the key is absent, so
        // startHandlePurchases always receives a number.
        int extra = params != null ? params.getExtras().getInt("consume_total") : DEFAULT_VALUE;
        taskHandler.startHandlePurchases(extra);
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {

        boolean taskCompleted;
        synchronized (taskHandler) {
            // consumeDone is read under the handler lock so the value matches what the handler
            // thread last set.
            taskCompleted = taskHandler.consumeDone.get();
        }

        i2_2.r("BillingJobService: onStopJob: handled=" + taskCompleted);
        taskHandler.finishJob(!taskCompleted);

        // True tells the scheduler to run the job again later; false means the purchases were
        // handled and no retry is needed.
        return !taskCompleted; // Indicate that the task should be rescheduled
    }

}
