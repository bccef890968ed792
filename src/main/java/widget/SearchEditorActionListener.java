/*
 * Turns the search field's editor actions into a search: search, done or an enter key-down hide
 * the keyboard and search the field's text, and the listener returns true so the event counts as
 * handled.
 */
package widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.DialogUtils;

import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Kind 1 runs the search when the keyboard's search, done or enter key is pressed.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	public final MainActivity activity;
	public final int kind;

	public SearchEditorActionListener(MainActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (kind) {
			default:
				// event is null for plain IME actions, hence the null check; only key-down counts,
				// so one enter press does not search again on key-up.
				boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN;
				if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && !enter) {
					return false;
				}
				DialogUtils.hideSoftInput(activity, activity.searchEditText);
				activity.searchFiles(v.getText().toString(), false);
				return true;
		}
	}
}
