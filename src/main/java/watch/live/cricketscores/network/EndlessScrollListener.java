/*
 * Drives paging and scroll-position callbacks for a RecyclerView. On each scroll event, onScrolled
 * reads the last visible position and reports either onAboveThreshold or onBelowThreshold. When
 * setLoading(true) has been called and the list end is within threshold items, it also calls
 * onLoadMore with the next page number. Loading switches itself off after each request, so the
 * caller must re-enable it once new items arrive.
 */
package watch.live.cricketscores.network;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int threshold = 0;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = false;
    private int startingPage = 1;
    /**
     * This is static, so every instance writes the same value and the last listener to scroll
     * wins.
     */
    public static int lastVisibleItem = 0;

    private RecyclerView.LayoutManager layoutManager;

    protected EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns the largest entry, or 0 for an empty array; for example, [4, 7, 5] gives 7.
     */
    private int findMax(int[] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else if (lastPositions[i] > max) {
                max = lastPositions[i];
            }
        }
        return max;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // The value is cleared first so that it stays 0 if no layout manager branch matches.
        lastVisibleItem = 0;
        int totalItemCount = layoutManager.getItemCount();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItem = findMax(positions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // Threshold doubles here as a position. With a threshold of 5 and a last visible position
        // of 5, a downward scroll (dy 3) calls onAboveThreshold, while dy 0 or an upward scroll
        // calls onBelowThreshold even far down the list.
        if (lastVisibleItem >= getThreshold() && dy > 0) {
            onAboveThreshold();
        } else {
            onBelowThreshold();
        }

        // Next page is requested only while loading is enabled and the end is within the threshold
        if (loading && (lastVisibleItem + threshold) > totalItemCount) {
            // For example, with a threshold of 5, a total of 20 and a last visible position of 16,
            // the check 21 > 20 passes and the page goes from 1 to 2. Clearing loading afterwards
            // allows only one request per setLoading(true).
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = false;
        }
    }

    /**
     * This also leaves loading off, so paging resumes only after setLoading(true) is called again.
     */
    public void reset() {
        this.currentPage = startingPage;
        this.previousTotalItemCount = 0;
        this.loading = false;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public abstract void onBelowThreshold();

    public abstract void onAboveThreshold();

    public abstract void onLoadMore(int page, int totalItemCount, RecyclerView view);
}
