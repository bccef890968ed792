package layout;

import android.view.View;

import app.filelist.LayoutChangeListener;

/**
 * Kind 2 shows the tip-card padding views while the tip cards have a height, and hides them when
 * it drops to zero.
 */
public final class LayoutRunnable implements Runnable {

	public final int height;
	public final int kind;
	public final LayoutChangeListener listener;

	public LayoutRunnable(int height, int kind, LayoutChangeListener listener) {
		this.height = height;
		this.kind = kind;
		this.listener = listener;
	}

	@Override
	public void run() {
		switch (kind) {
			default:
				int visibility = height > 0 ? View.VISIBLE : View.GONE;
				listener.paddingTopView.setVisibility(visibility);
				listener.paddingBottomView.setVisibility(visibility);
				break;
		}
	}
}
