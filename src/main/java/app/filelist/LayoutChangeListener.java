/*
 * Watches a view's layout and reacts only when its height flips between zero and non-zero. It then
 * posts a LayoutRunnable with the new height, code 2 and this listener to tipCardsLayout. The
 * runnable runs later on the UI thread and can reach the three stored views through the listener.
 */
package app.filelist;

import android.view.View;

import layout.LayoutRunnable;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final View tipCardsLayout;
    public final View paddingTopView;
    public final View paddingBottomView;

    public LayoutChangeListener(View tipCardsLayout, View paddingTopView, View paddingBottomView) {
        this.tipCardsLayout = tipCardsLayout;
        this.paddingTopView = paddingTopView;
        this.paddingBottomView = paddingBottomView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int oldHeight = oldBottom - oldTop; //previously
        int newHeight = bottom - top; //currently
        // post only when the height switches between zero and non-zero
        if ((oldHeight == 0 && newHeight != 0) || (oldHeight != 0 && newHeight == 0)) {
            // Examples: 0 to 120 posts with 120, and 120 to 0 posts with 0. A change from 120 to
            // 80 posts nothing.
            tipCardsLayout.post(new LayoutRunnable(newHeight, 2, this));
        }
    }
}
