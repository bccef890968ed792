/*
 * Supplies the fragment's dialog and forwards cancel events to an optional listener set from
 * outside.
 */
package app.signing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Dialog fragment that shows the given dialog, or an empty alert dialog when none is set.
 */
public class ErrorDialogFragment extends androidx.fragment.app.DialogFragment {
    public AlertDialog alertDialog;
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog dialog;
    @Override // androidx.fragment.app.k_2
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        // A preset dialog is returned as is. Otherwise the fragment is told not to show a dialog
        // itself, and one empty AlertDialog is built on first use and returned again on later
        // calls. getContext must be non-null at that point.
        if (this.dialog != null) {
            return this.dialog;
        }
        setShowsDialog(false);
        if (alertDialog == null) {
            Context context = getContext();
            Preconditions.checkNotNull(context);
            alertDialog = new AlertDialog.Builder(context).create();
        }
        return alertDialog;
    }

    @Override // androidx.fragment.app.k_2
    public final void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }
}
