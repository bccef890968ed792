/*
 * Input filter that refuses any typed or pasted text containing a character from
 * FileNameDialogs.INVALID_CHARS_PATTERN, showing a short toast each time.
 */
package app.filelist;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.ui.MainActivity;

public final class InvalidCharFilter implements InputFilter {

    public final Context context;

    public InvalidCharFilter(MainActivity activity) {
        this.context = activity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (FileNameDialogs.INVALID_CHARS_PATTERN.matcher(source).find()) {
            Toast.makeText(context, R.string.invalid_chars, Toast.LENGTH_SHORT).show();
            // Returning the span of dest being replaced cancels the whole edit, so pasting "a/b"
            // inserts nothing rather than "ab".
            return dest.subSequence(dstart, dend);
        }
        return source;
    }
}
