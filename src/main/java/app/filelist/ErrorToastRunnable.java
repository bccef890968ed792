/*
 * Shows a short toast that names a file a move or copy pass could not handle. Kind 0 uses the
 * could-not-move text and any other kind the could-not-copy text, each formatted with fileName.
 * MoveCopyTask builds one per failed item and posts it through runOnUiThread from its loop.
 */
package app.filelist;

import android.content.Context;
import android.widget.Toast;

import dev.soldavo.android.filemanager.R;
import toast.ToastFactory;

public final class ErrorToastRunnable implements Runnable {

    public final int kind;
    public final MoveCopyTask task;
    public final String fileName;

    public ErrorToastRunnable(MoveCopyTask task, String name, int kind) {
        this.kind = kind;
        this.task = task;
        this.fileName = name;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                final Context moveContext = task.activity.activity;
                ToastFactory.make(Toast.LENGTH_SHORT, moveContext, moveContext.getString(R.string.could_not_move_ps, fileName)).show();
                break;
            default:
                final Context copyContext = task.activity.activity;
                ToastFactory.make(Toast.LENGTH_SHORT, copyContext, copyContext.getString(R.string.could_not_copy_ps, fileName)).show();
                break;
        }
    }
}
