/*
 * Holds a progress dialog, its text views and a cancel flag. postProgress can be called from any
 * thread, because it hands the title, path and count to a UiUpdateRunnable on the UI thread.
 */
package app.filelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import task.CancelFlag;
import app.ui.UiUpdateRunnable;

public final class ProgressDialogHolder {

    public static final String TAG = ProgressDialogHolder.class.getSimpleName() + ":";
    public final Activity activity;
    public TextView titleText;
    public TextView filePathText;
    public TextView fileNameText;
    public TextView fileSizeText;
    public TextView cancelText;
    public AlertDialog dialog;
    public CancelFlag cancelFlag;

    public ProgressDialogHolder(Activity activity) {
        this.activity = activity;
    }

    public final void postProgress(String title, String path, String count) {
        activity.runOnUiThread(new UiUpdateRunnable(this, title, path, count, 6));
    }
}
