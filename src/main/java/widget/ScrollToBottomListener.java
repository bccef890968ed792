package widget;

import android.view.View;
import android.widget.ImageView;

import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Kind 4 is the go-to arrow: pointing up (rotation 0, the list is at its end) it goes to the top,
 * otherwise to the last row.
 */
public final class ScrollToBottomListener implements View.OnClickListener {

	public final MainActivity activity;
	public final int kind;
	public final ImageView arrow;

	public ScrollToBottomListener(MainActivity activity, int kind, ImageView arrow) {
		this.activity = activity;
		this.kind = kind;
		this.arrow = arrow;
	}

	@Override
	public void onClick(View v) {
		switch (kind) {
			default:
				if (arrow.getRotation() == 0) {
					activity.fileListView.scrollToPosition(0);
				} else {
					activity.fileListView.scrollToPosition(activity.layoutManager.getItemCount() - 1);
				}
				break;
		}
	}
}
