package app.filelist;

import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.recyclerview.widget.RecyclerView;

import tasks.ListRetryTask;
import dev.soldavo.android.filemanager.ui.MainActivity;

/**
 * Scroll listener that shows the scroll indicators and their arrow icon while
 * the list scrolls, and hides them again after a delay.
 */
public final class ActivityDelegate extends RecyclerView.OnScrollListener {

    /**
     * Holder of the handler that schedules and cancels the hide runnable, and of the layout
     * manager queried on each scroll.
     */
    public final MainActivity activity;
    public final Runnable hideRunnable;
    public final View indicatorView;
    public final View hintView;
    public final android.widget.ImageView arrowImage;
    public final AlphaAnimation fadeAnimation;

    public ActivityDelegate(MainActivity activity, ListRetryTask hideRunnable,
                     View indicatorView, View hintView, android.widget.ImageView arrowImage,
                     AlphaAnimation fadeAnimation) {
        this.activity = activity;
        this.hideRunnable = hideRunnable;
        this.indicatorView = indicatorView;
        this.hintView = hintView;
        this.arrowImage = arrowImage;
        this.fadeAnimation = fadeAnimation;
    }

    /**
     * Runs per scroll step. It ignores zero dy and empty or hidden lists, and leaves the
     * indicators alone while showGoToButtons is off.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        MainActivity a = activity;
        if (!a.showGoToButtons || dy == 0)
            return;
        if (recyclerView.getVisibility() != View.VISIBLE || a.layoutManager.getItemCount() <= 0)
            return;
        // Cancel the pending hide first so only one is queued; the indicators then hide 1000 ms
        // after the last scroll step.
        a.handler.removeCallbacks(hideRunnable);
        indicatorView.setVisibility(View.VISIBLE);
        NonScrollingLinearLayoutManager lm = a.layoutManager;
        // With no row fully shown the index is -1, the same as being at the first row.
        int firstIndex = lm.findFirstCompletelyVisibleItemPosition();
        // True whenever the first row found is past index 0, whatever the name says. The other
        // flag is only computed in that case.
        boolean listReachedTop = firstIndex > 0;
        boolean listReachedBottom = false;
        if (listReachedTop) {
            NonScrollingLinearLayoutManager lm2 = a.layoutManager;
            int lastIndex = lm2.findLastCompletelyVisibleItemPosition();
            if (lastIndex < a.layoutManager.getItemCount() - 1) {
                listReachedBottom = true;
            }
        }
        // Set only when both past the first row and before the last one (lastIndex below count -
        // 1): the hint stays and the arrow points at 180.
        if (listReachedBottom) {
            hintView.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setRotation(180);
        } else {
            hintView.startAnimation(fadeAnimation);
            hintView.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            if (listReachedTop)
                arrowImage.setRotation(0);
            else
                arrowImage.setRotation(180);
        }
        a.handler.postDelayed(hideRunnable, 1000);
    }
}
