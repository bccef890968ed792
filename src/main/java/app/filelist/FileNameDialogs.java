/*
 * Builds the name-entry dialog: a prompt, a single-line field prefilled with the old name, and a
 * hidden warning line. Typing is screened by InvalidCharFilter and checked against existing files
 * in baseDir by NameTextWatcher. Confirmation goes through a ClickHandler that receives the
 * callback. The dialog is shown before its positive button is looked up, because AlertDialog
 * creates its buttons only on show.
 */
package app.filelist;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.files.PermissionDialogListener;
import app.handlers.ClickHandler;
import app.ipc.stubs.Logger;
import app.util.DialogUtils;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;

import java.util.regex.Pattern;

public abstract class FileNameDialogs {

    /**
     * Matches a single backslash, slash, colon, asterisk, question mark, double quote, angle
     * bracket or pipe.
     */
    public static final Pattern INVALID_CHARS_PATTERN = Pattern.compile("[\\\\/:\\*\\?\\\"<>|]");

    public static AlertDialog createNameDialog(MainActivity activity, int title, int positive, String oldName, String baseDir, boolean extensionRemoved, NameCallback callback) {
        TextView titleView = new TextView(activity);
        titleView.setText(activity.getResources().getString(R.string.enter_new_name));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.dialog_list_padding_start);
        titleParams.setMargins(padding, padding, padding, 0);
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(activity.getResources().getColor(R.color.dialog_title_text_color));

        EditText editText = new EditText(activity);
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editTextParams.setMargins(padding, 0, padding, 0);
        editText.setLayoutParams(editTextParams);
        editText.setSingleLine();
        editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        editText.setPrivateImeOptions("disableEmoticonInput=true;inputType=filename;disableLiveMessage=true;disableGifKeyboard=true;disableSticker=true");
        if (oldName != null) {
            // Sentence capitalisation is turned on only when the old name starts with an
            // upper-case letter.
            if (!TextUtils.isEmpty(oldName) && Character.isUpperCase(oldName.charAt(0))) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            }
            editText.setText(oldName);
            // With extensionRemoved true, only the part before the last dot is selected:
            // "report.pdf" gives index 6 and selects "report". A name with no dot, or with a
            // leading dot as in ".nomedia" (index 0), is selected whole on focus instead.
            int index = oldName.lastIndexOf(".");
            if (index > 0 && extensionRemoved) {
                editText.setSelection(0, index);
            } else {
                editText.setSelectAllOnFocus(true);
            }
        }
        editText.setHint(oldName);
        editText.setTextColor(activity.getResources().getColor(R.color.search_view_text_color));
        editText.setHintTextColor(activity.getResources().getColor(R.color.search_view_hint_text_color));

        TextView messageView = new TextView(activity);
        messageView.setText(activity.getResources().getString(R.string.already_in_use));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.setMargins(padding, 0, padding, 0);
        messageView.setLayoutParams(messageParams);
        messageView.setTextColor(activity.getResources().getColor(R.color.dialog_wrong_text_color));
        // INVISIBLE rather than GONE keeps the line's space, so showing the warning does not
        // resize the dialog.
        messageView.setVisibility(View.INVISIBLE);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(editText);
        layout.addView(messageView);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(R.string.cancel, new PermissionDialogListener(activity, editText, 1))
                .setPositiveButton(positive, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        DialogUtils.styleDialog(dialog);

        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The button stays disabled until the text is edited. The filter and watcher are attached
        // after setText, so the prefilled name neither fires the watcher nor passes through the
        // filter.
        button.setEnabled(false);
        editText.setFilters(new InputFilter[]{new InvalidCharFilter(activity)});
        editText.addTextChangedListener(new NameTextWatcher(button, messageView, baseDir));
        button.setOnClickListener(new ClickHandler(activity, editText, dialog, callback, 1));

        try {
            Window window = dialog.getWindow();
            if (window != null) {
                // Clearing these flags lets the dialog window take focus and the input method, and
                // ALWAYS_VISIBLE opens the keyboard. A failure here is caught, and the dialog is
                // still returned.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } catch (Exception e) {
            Logger.log(new StringBuilder(), DialogUtils.logTag, "setDialogKeyboard: ", e);
        }
        editText.requestFocus();
        return dialog;
    }
}
