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
    public final View goToBtnLayout;
    public final View goToTopBtn;
    public final android.widget.ImageView goToBottomBtn;
    public final AlphaAnimation fadeAnimation;

    public ActivityDelegate(MainActivity activity, ListRetryTask hideRunnable,
                     View goToBtnLayout, View goToTopBtn, android.widget.ImageView goToBottomBtn,
                     AlphaAnimation fadeAnimation) {
        this.activity = activity;
        this.hideRunnable = hideRunnable;
        this.goToBtnLayout = goToBtnLayout;
        this.goToTopBtn = goToTopBtn;
        this.goToBottomBtn = goToBottomBtn;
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
        goToBtnLayout.setVisibility(View.VISIBLE);
        // With no row fully shown the index is -1, the same as being at the first row.
        int firstIndex = a.layoutManager.findFirstCompletelyVisibleItemPosition();
        // True whenever the first row found is past index 0. The other flag is only computed in
        // that case.
        boolean pastFirstRow = firstIndex > 0;
        boolean inMiddle = false;
        if (pastFirstRow) {
            int lastIndex = a.layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastIndex < a.layoutManager.getItemCount() - 1) {
                inMiddle = true;
            }
        }
        // Set only when both past the first row and before the last one (lastIndex below count -
        // 1): the go-to-top button stays and the arrow points at 180.
        if (inMiddle) {
            goToTopBtn.setVisibility(View.VISIBLE);
            goToBottomBtn.setVisibility(View.VISIBLE);
            goToBottomBtn.setRotation(180);
        } else {
            goToTopBtn.startAnimation(fadeAnimation);
            goToTopBtn.setVisibility(View.INVISIBLE);
            goToBottomBtn.setVisibility(View.VISIBLE);
            if (pastFirstRow)
                goToBottomBtn.setRotation(0);
            else
                goToBottomBtn.setRotation(180);
        }
        a.handler.postDelayed(hideRunnable, 1000);
    }
}
