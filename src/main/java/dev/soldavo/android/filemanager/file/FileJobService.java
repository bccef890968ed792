/*
 * Runs periodic file work as a JobScheduler job with id 2 that targets this service. scheduleJob
 * registers the job only when none is pending. onCreate builds a FileScanHandler on its own
 * HandlerThread. onStartJob posts message 1 to that handler, and onStopJob asks it to finish.
 * onDestroy clears pending messages 1 and 2 and stops the thread. The handler is the shared state
 * and also the lock. The system calls onCreate before any job callback, which the handler needs.
 */
package dev.soldavo.android.filemanager.file;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PersistableBundle;

import com.google.android.gms.internal.play_billing.i2_2;

import java.util.concurrent.atomic.AtomicBoolean;

import compat.ApiHelper;

import utils.FileContract;

import app.signing.GoogleSignatureVerifier;

import app.files.FileScanHandler;
import app.files.FileDatabase;

public class FileJobService extends JobService {
    /**
     * Null until onCreate. The job callbacks and onDestroy lock on it, so they depend on onCreate
     * having run.
     */
    public FileScanHandler handler = null;
    public HandlerThread handlerThread;
    /**
     * Overwritten on each onStartJob, so it holds the most recent job's parameters.
     */
    public JobParameters jobParameters;
    public static final int NO_FLAGS = 0;

    public static void scheduleJob(Context context) {
        i2_2.r("FileJobService:startService");
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getSystemService can return null. In that case the method logs and nothing is scheduled.
        if (jobScheduler == null) {
            i2_2.w("FileJobService:startService: jobScheduler is null");
            return;
        }
        // the periodic file job uses job id 2
        boolean hasBeenScheduled = false;
        // On API 24 and above a helper looks up the pending job. Older versions scan every pending
        // job for id 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //available in android version >= 7
            if (ApiHelper.getPendingFileJob(jobScheduler) != null) hasBeenScheduled = true;
        } else {
            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
                if (jobInfo.getId() == 2) {
                    hasBeenScheduled = true;
                    break;
                }
            }
        }
        // Scheduling the same id again would replace the pending job and restart its period, so an
        // existing job is left alone.
        if (hasBeenScheduled) {
            i2_2.h0("FileJobService:startService:job has already been queued");
            return;
        }

        // Persisted keeps the job across reboots. The period comes from
        // FileContract.JOB_INTERVAL_MS, and the extras bundle is empty.
        JobInfo.Builder builder = new JobInfo.Builder(2, new ComponentName(context, FileJobService.class))
                .setPersisted(true)
                .setPeriodic(FileContract.JOB_INTERVAL_MS)
                .setExtras(new PersistableBundle());
        jobScheduler.schedule(builder.build());

        //have been scheduled
        i2_2.r("FileJobService:startService:scheduled");
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        i2_2.r("FileJobService:onStartJob: " + Boolean.toString(params != null));
        this.jobParameters = params;
        FileScanHandler scanHandler = this.handler;
        // Holds the same lock as onDestroy's message removal, so a scan message cannot be posted
        // while messages are being cleared.
        synchronized (scanHandler) {
            // Clears any earlier cancel first. The cancelled branch below is reached only if
            // another thread sets the flag before the check.
            scanHandler.cancelled.set(false);
            // Once the handler thread has quit, a posted message would never run, so the start is
            // only logged.
            if (!scanHandler.getLooper().getThread().isAlive()) {
                i2_2.w(scanHandler.tag + "startUpdateAllFiles:thread not alive");
            } else if (!scanHandler.cancelled.get()) {
                Message message = Message.obtain();
                // Code 1 is one of the two codes onDestroy removes from the queue.
                message.what = 1;
                scanHandler.sendMessage(message);
            } else {
                i2_2.w(scanHandler.tag + "startUpdateAllFiles:requested cancel");
            }
        }
        // Returning true tells the system the work continues on the handler thread, so the job
        // stays active until it is reported finished.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        i2_2.r("FileJobService:onStopJob: " + Boolean.toString(params != null));
        this.handler.requestJobFinish(true);
        // Returning true asks the system to reschedule the interrupted job.
        return true;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        i2_2.r("FileJobService:onCreate");

        //create background thread for processing messages
        handlerThread = new HandlerThread("FileJobService_TaskHandlerThread");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        handlerThread.start();
        FileScanHandler scanHandler = new FileScanHandler(handlerThread.getLooper());
        // The handler's fields are filled before it is published to this.handler, so onStartJob
        // sees them set.
        scanHandler.cancelled = new AtomicBoolean(false);
        scanHandler.tag = "FileJobService:" + FileScanHandler.class.getSimpleName() + ":";
        scanHandler.context = this;
        scanHandler.fileIndex = new FileDatabase(this);
        scanHandler.settings = new GoogleSignatureVerifier(this, 6, 0);
        scanHandler.jobService = this;
        this.handler = scanHandler;
    }

    @Override
    public final void onDestroy() {
        i2_2.r("FileJobService:onDestroy");
        Handler scanHandler = this.handler;
        synchronized (scanHandler) {
            // Drops queued work of both codes so none runs after the service is gone.
            scanHandler.removeMessages(1);
            scanHandler.removeMessages(2);
        }
        // quitSafely still handles messages already due, then ends the thread.
        handlerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        i2_2.r("FileJobService:onStartCommand");
        if (intent != null && intent.getAction() != null) {
            i2_2.r("FileJobService:onStartCommand: action=" + intent.getAction());
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
