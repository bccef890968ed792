/*
 * Handles a dialog button press by kind. Kind 0 starts a new background thread that runs a
 * DeferredTask with code 20 and this listener. Any other kind just dismisses the dialog.
 */
package app.filelist;

import android.content.DialogInterface;

import app.ui.DeferredTask;

import dev.soldavo.android.filemanager.ui.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0:
                new Thread(new DeferredTask(this, 20)).start();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
