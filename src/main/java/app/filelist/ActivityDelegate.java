package app.filelist;

import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.recyclerview.widget.RecyclerView;

import app.tasks.ListRetryTask;
import dev.soldavo.android.filemanager.ui.MainActivity;

import q0.o0_2;
import q0.s0_2;

/**
 * Scroll listener that shows the scroll indicators and their arrow icon while
 * the list scrolls, and hides them again after a delay.
 */
public final class ActivityDelegate extends s0_2 {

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
    public void a(RecyclerView recyclerView, int dy) {
        MainActivity a = activity;
        if (!a.showGoToButtons || dy == 0)
            return;
        if (recyclerView.getVisibility() != View.VISIBLE || a.layoutManager.z() <= 0)
            return;
        // Cancel the pending hide first so only one is queued; the indicators then hide 1000 ms
        // after the last scroll step.
        a.uiHandler.removeCallbacks(hideRunnable);
        indicatorView.setVisibility(View.VISIBLE);
        NonScrollingLinearLayoutManager lm = a.layoutManager;
        View firstVisibleChild = lm.I0(0, lm.v(),
                true, false);
        // With no child returned the index counts as 0, the same as being at the first row.
        int firstIndex = firstVisibleChild == null ? 0
                : o0_2.E(firstVisibleChild);
        // True whenever the first row found is past index 0, whatever the name says. The other
        // flag is only computed in that case.
        boolean listReachedTop = firstIndex > 0;
        boolean listReachedBottom = false;
        if (listReachedTop) {
            NonScrollingLinearLayoutManager lm2 = a.layoutManager;
            View lastVisibleChild = lm2.I0(lm2.v() - 1, -1,
                    true, false);
            int lastIndex = lastVisibleChild == null ? -1
                    : o0_2.E(lastVisibleChild);
            if (lastIndex < a.layoutManager.z() - 1) {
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
        a.uiHandler.postDelayed(hideRunnable, 1000);
    }
}
