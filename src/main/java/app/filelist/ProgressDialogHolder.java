package app.filelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import app.progress.CancelSignal;
import app.ui.UiUpdateRunnable;

/**
 * Holds the views of a progress dialog and a cancel signal.
 */
public final class ProgressDialogHolder {

    public static final String TAG = ProgressDialogHolder.class.getSimpleName() + ":";
    public final Activity activity;
    public TextView titleView;
    public TextView messageView;
    public TextView countView;
    public TextView sizeView;
    public TextView percentView;
    public AlertDialog dialog;
    public CancelSignal progressHelper;

    public ProgressDialogHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * May be called from any thread; the update always runs on the UI thread.
     */
    public final void postProgress(String message, String percent, String size) {
        activity.runOnUiThread(new UiUpdateRunnable(this, message, percent, size, 6));
    }
}
