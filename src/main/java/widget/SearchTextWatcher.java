package widget;

import android.text.Editable;
import android.text.TextWatcher;

import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Kind 1 searches as the user types. Text set while search mode is off (the "" that closes it) is
 * ignored.
 */
public final class SearchTextWatcher implements TextWatcher {

	public final MainActivity activity;
	public final int kind;

	public SearchTextWatcher(MainActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		switch (kind) {
			default:
				if (activity.isSearchMode) {
					activity.searchFiles(s.toString(), false);
				}
				break;
		}
	}
}
