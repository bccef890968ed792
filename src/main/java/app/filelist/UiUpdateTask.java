/*
 * Applies the outcome of a step to views, picked by kind, with flag as its boolean input; it
 * touches views, so it must run on the UI thread. Kind 0 reports a rename result from a
 * ListRetryTask: select mode is turned off, then a true flag refreshes the list and a false one
 * toasts the entry's name. Any other kind switches the activity between busy and idle. Flag true
 * disables the controls and shows the progress dialog, and flag false enables them and dismisses
 * it.
 */
package app.filelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.handlers.ProgressCancelListener;
import app.util.DialogUtils;
import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;
import app.media.model.FileEntry;
import tasks.ListRetryTask;
import toast.ToastFactory;

public final class UiUpdateTask implements Runnable {

    public final int kind;
    public final Object payload;
    public final boolean flag;

    public UiUpdateTask(final Object payload, boolean flag, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ListRetryTask task = (ListRetryTask) payload;
                MainActivity activity = (MainActivity) task.activity;
                activity.setSelectMode(false);
                if (flag) {
                    activity.updateFileList(false, true);
                } else {
                    FileEntry entry = (FileEntry) task.entry;
                    ToastFactory.make(Toast.LENGTH_SHORT, activity.activity, activity.activity.getString(R.string.could_not_rename_ps, entry.getName())).show();
                }
                break;
            default:
                MainActivity ac = (MainActivity) payload;
                // enabled is the inverse of flag, so flag true disables the layouts and the list
                // view.
                boolean enabled = !flag;
                // While opsMenuLayout is visible, only it is toggled. Otherwise the four toolbar
                // layouts are, and only moveCopyLayout gets true as DialogUtils' third argument.
                if (ac.opsMenuLayout.getVisibility() == View.VISIBLE) {
                    DialogUtils.setEnabled(ac.opsMenuLayout, enabled, true);
                } else {
                    DialogUtils.setEnabled(ac.moveCopyLayout, enabled, true);
                    DialogUtils.setEnabled(ac.donateMenuLayout, enabled, false);
                    DialogUtils.setEnabled(ac.menuSearchLayout, enabled, false);
                    DialogUtils.setEnabled(ac.menuOptionLayout, enabled, false);
                }
                ac.fileListView.setEnabled(enabled);
                ProgressDialogHolder helper = ac.progressDialogHolder;
                if (flag) {
                    // build the progress dialog once, then show it
                    if (helper.dialog == null) {
                        // The holder takes the activity's cancelFlag before the cancel text's
                        // ProgressCancelListener with code 3 is attached.
                        helper.cancelFlag = ac.cancelFlag;
                        Activity owner = helper.activity;
                        View dialogView = owner.getLayoutInflater().inflate(R.layout.progress_dialog, null);
                        helper.titleText = dialogView.findViewById(R.id.progress_title_tv);
                        helper.filePathText = dialogView.findViewById(R.id.progress_file_path_tv);
                        helper.fileNameText = dialogView.findViewById(R.id.progress_file_name_tv);
                        helper.fileSizeText = dialogView.findViewById(R.id.progress_file_size_text);
                        helper.cancelText = dialogView.findViewById(R.id.progress_cancel_tv);
                        helper.cancelText.setOnClickListener(new ProgressCancelListener(helper, 3));
                        // setCancelable(false) stops back presses and outside touches from closing
                        // the dialog.
                        helper.dialog = new AlertDialog.Builder(owner, R.style.DialogTransparentStyle).setView(dialogView)
                                .setCancelable(false).create();
                    }
                    // The isShowing check avoids a second show when busy is reported twice.
                    if (!helper.dialog.isShowing()) {
                        helper.dialog.show();
                    }
                } else {
                    if (helper.dialog != null && helper.dialog.isShowing()) {
                        helper.dialog.dismiss();
                        // The dismissed dialog is dropped, so the next busy call builds a fresh
                        // one with new views. A dialog that exists but is not showing is kept.
                        helper.dialog = null;
                    }
                }
                break;
        }
    }

}
