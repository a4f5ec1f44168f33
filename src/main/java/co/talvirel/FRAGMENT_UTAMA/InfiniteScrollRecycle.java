/*
 * A scroll listener for a NestedScrollView that holds a RecyclerView. When a downward scroll
 * reaches the bottom and the last visible item is within 2 of the end, it calls onLoadMore once.
 * It then sets loading, which blocks further calls until the caller calls setLoaded.
 * addEndOfRequests stops loading for good, and every scroll also records the position for the top
 * check.
 */
package co.talvirel.FRAGMENT_UTAMA;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

public class InfiniteScrollRecycle implements NestedScrollView.OnScrollChangeListener {

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
    /**
     * With 20 items, a last visible index of 18 triggers a load because 20 <= 18 + 2. An index of
     * 17 does not, because 20 > 19.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private boolean loading;
    private OnLoadMoreListener listener;
    private LinearLayoutManager layoutManager;
    private boolean END_OF_FEED_ADDED = false;
    private int posisiScroll = 0;

    public InfiniteScrollRecycle(LinearLayoutManager layoutManager, OnLoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The position is recorded before any check, so the top check stays current even when no
        // load happens.
        posisiScroll = scrollY;
        try {
            // The bottom is reached when scrollY is at least the content height minus the viewport
            // height; scrollY > oldScrollY limits this to downward scrolls.
            if (v.getChildAt(v.getChildCount() - 1) != null &&
                    scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                    scrollY > oldScrollY) {
                int itemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // An empty list never triggers a load. After each page, the caller must call
                // setLoaded, or no further loads are requested.
                if (!loading && ((itemCount <= (lastVisible + VISIBLE_THRESHOLD)) && itemCount != 0) && END_OF_FEED_ADDED == false) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                    // loading is set even when there is no listener, so loading still waits for
                    // setLoaded.
                    loading = true;
                }
            }
        } catch (Exception e) {

        }
    }

    /**marks the feed as finished so no further loads are requested*/
    public void addEndOfRequests() {
        END_OF_FEED_ADDED = true;
    }

    // true selama tampilan masih di paling atas (isOnTop)
    public boolean checkCanScroolUp() {
        return posisiScroll == 0;
    }
}
