package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard and enabled-state helpers for the dialogs and bars of the main screen.
 */
public final class DialogUtils {
	public static final String logTag = DialogUtils.class.getSimpleName() + ": ";

	public static void hideSoftInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Enables or disables the view, dimmed while disabled; recursive does the same to its children.
	 */
	public static void setEnabled(View view, boolean enabled, boolean recursive) {
		if (view == null) {
			return;
		}
		view.setEnabled(enabled);
		view.setAlpha(enabled ? 1.0f : 0.5f);
		if (recursive && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setChildrenEnabled(group.getChildAt(i), enabled);
			}
		}
	}

	private static void setChildrenEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setChildrenEnabled(group.getChildAt(i), enabled);
			}
		}
	}

	/**
	 * Called after show(); the dialogs keep the theme's button style.
	 */
	public static void styleDialog(AlertDialog dialog) {
	}
}
