/*
 * Keeps the name dialog's positive button in step with the text, enabling it only for a non-empty
 * name not already present in baseDir, and shows or hides the warning line to match.
 */
package app.filelist;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import dev.soldavo.android.filemanager.R;

import java.io.File;

public final class NameTextWatcher implements TextWatcher {

    public final Button button;
    public final TextView messageView;
    public final String baseDir;

    public NameTextWatcher(Button button, TextView messageView, String baseDir) {
        this.button = button;
        this.messageView = messageView;
        this.baseDir = baseDir;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            button.setEnabled(false);
        } else {
            // Checked after every edit: typing "notes" with baseDir /a/docs disables the button
            // and shows the warning if /a/docs/notes exists.
            File newFile = new File(baseDir + "/" + s);
            if (newFile.exists()) {
                button.setEnabled(false);
                messageView.setText(R.string.already_in_use);
                messageView.setVisibility(TextView.VISIBLE);
                return;
            }
            button.setEnabled(true);
        }
        messageView.setVisibility(TextView.INVISIBLE);
    }
}
