/*
 * Indexes files on device storage for a background job. A message with what 1 resolves the
 * internal and SD card roots, walks each tree depth-first and saves one entry per file or folder,
 * then asks for the job to finish. Finishing goes through requestJobFinish, which sets the shared
 * cancelled flag and posts a what 2 message at the front of the queue. That flag also stops a scan
 * that is still running. The public fields are assigned from outside and must be set before the
 * first message is handled.
 */
package app.files;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.media.model.FileEntry;

import app.signing.GoogleSignatureVerifier;

import com.google.android.gms.internal.play_billing.i2_2;

import dev.soldavo.android.filemanager.file.FileJobService;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FileScanHandler extends Handler {

    public Context context;
    public String tag;
    public FileDatabase fileIndex;
    public GoogleSignatureVerifier settings;

    public FileJobService jobService;

    public AtomicBoolean cancelled;
    public String internalPath;
    public String sdcardPath;

    public FileScanHandler(Looper looper) {
        super(looper);

    }

    /**
     * Runs at most once per handler, because getAndSet lets only the first caller through. Later
     * calls return at once, including the call at the end of a scan that was already cancelled.
     * Pending scan messages are dropped and the finish message jumps ahead of the rest, but only
     * while the looper thread is still alive.
     */
    public final synchronized void requestJobFinish(boolean reschedule) {
        if (cancelled.getAndSet(true)) {
            return;
        }
        if (getLooper().getThread().isAlive()) {
            removeMessages(1);
            Message message = obtainMessage();
            message.what = 2;
            message.arg1 = reschedule ? 1 : 0;
            sendMessageAtFrontOfQueue(message);
        }
    }

    /**
     * Returns how many entries were saved under dir, including the contents of nested folders.
     * paths holds the scan root, the internal root and the SD card root. A folder whose path
     * starts with the SD card root is recorded against that root, and any other folder against the
     * internal root. Example: two files plus one subfolder holding three files gives 3 + 3 = 6. A
     * null listing adds 0, and a cancel returns the count reached so far.
     */
    public final int scanFiles(File dir, String[] paths) {
        if (cancelled.get()) {
            return 0;
        }
        int count = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }

        boolean isSdCardDir = paths[2] != null && dir.getAbsolutePath().startsWith(paths[2]);

        for (File file : files) {
            FileEntry entry = new FileEntry(isSdCardDir ? paths[2] : paths[1], isSdCardDir);
            FileEntry.populate(entry, file);
            fileIndex.saveEntry(entry);
            count++;
            if (cancelled.get()) {
                return count;
            }
            if (file.isDirectory()) {
                count += scanFiles(file, paths);

            }
        }
        return count;
    }

    @Override
    public final void handleMessage(Message message) {
        i2_2.r(tag + "handleMessage:msg=" + message.what);
        if (message.what != 1) {
            if (message.what == 2) {
                boolean reschedule = message.arg1 == 1;
                FileJobService fileJobService = this.jobService;
                i2_2.r("FileJobService:jobFinishedInternal: reschedule=" + reschedule + ",param=" + (fileJobService.jobParameters != null));
                JobParameters jobParameters = fileJobService.jobParameters;
                if (jobParameters != null) {
                    fileJobService.jobFinished(jobParameters, reschedule);
                    return;
                }
                return;
            }
            return;
        }
        // A null root keeps the path found by an earlier scan.
        String[] paths = FileUtils.getStorageRoots(context);
        if (paths[0] != null) {
            internalPath = paths[0];
        }
        if (paths[1] != null) {
            sdcardPath = paths[1];
        }
        i2_2.r(tag + "updateStoragePaths: " + internalPath + " " + sdcardPath);

        if (this.internalPath != null) {
            long start = System.currentTimeMillis();
            int count = scanFiles(new File(this.internalPath), new String[]{internalPath, internalPath, sdcardPath});
            // The "path:millis" timestamp is stored only when the scan was not cancelled; a
            // cancelled scan leaves the previous value.
            if (!cancelled.get()) {
                settings.putSetting("update_internal_files_last_time", internalPath + ":" + System.currentTimeMillis());
            }
            i2_2.r(tag + "updateAllFiles:" + internalPath + ", time=" + (System.currentTimeMillis() - start) + ", count=" + count);
        }

        if (this.sdcardPath != null) {
            long start = System.currentTimeMillis();
            int count = scanFiles(new File(this.sdcardPath), new String[]{sdcardPath, internalPath, sdcardPath});
            if (!cancelled.get()) {
                settings.putSetting("update_sdcard_files_last_time", sdcardPath + ":" + System.currentTimeMillis());
            }
            i2_2.r(tag + "updateAllFiles:" + sdcardPath + ", time=" + (System.currentTimeMillis() - start) + ", count=" + count);
        }
        requestJobFinish(false);
    }
}
