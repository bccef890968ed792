/*
 * Click listener shared by two dialogs and chosen by kind. Kind 0 opens the system folder picker
 * so the user can grant access to a storage volume, and any other kind hides the keyboard of an
 * input field before closing. data and view change type with kind: for kind 0 they are a path
 * string and the launching Activity, otherwise a Context and an EditText.
 */
package app.files;

import app.ipc.stubs.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import app.util.DialogUtils;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object data;
    public final KeyEvent.Callback view;


    public PermissionDialogListener(Object data, KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.data = data;
        this.view = view;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        String initialUri = "content://com.android.externalstorage.documents/tree/primary%3A/document/primary%3A";
                        // The volume name comes from FileUtils.getFileName on the path, with every
                        // '/' removed. If that yields X, the picker opens at tree/X%3A, where %3A
                        // is an encoded colon. An empty path or an empty name keeps the primary
                        // volume.
                        if (!TextUtils.isEmpty((String) this.data)) {
                            String fileName = FileUtils.getFileName((String) this.data).replace("/", "");
                            if (!TextUtils.isEmpty(fileName)) {
                                initialUri = "content://com.android.externalstorage.documents/tree/" + fileName + "%3A/document/" + fileName + "%3A";
                            }
                        }
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialUri));
                    } catch (Exception e) {
                        // The failure is only logged and the picker still opens, without a
                        // starting folder if the extra was never set.
                        Logger.log(new StringBuilder(), FileUtils.logTag, "requestSdCardAccessPermissionQ: init uri error: ", e);
                    }
                }
                // The result arrives with request code 101.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                ((Activity) this.view).startActivityForResult(intent, 101);
                dialogInterface.dismiss();
                return;
            default:
                DialogUtils.hideSoftInput((Context) this.data, (EditText) this.view);
                dialogInterface.dismiss();
                return;
        }
    }
}
