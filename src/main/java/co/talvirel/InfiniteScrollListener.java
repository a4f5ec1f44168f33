/*
 * Triggers paged loading from a NestedScrollView. When the user scrolls down to the bottom of its
 * last child and the grid's last visible item is within VISIBLE_THRESHOLD of the item count,
 * onLoadMore is called once. The loading flag then blocks further calls until the caller invokes
 * setLoaded after the page arrives. addEndOfRequests stops loading for good, and
 * pauseScrollListener suspends it.
 */
package co.talvirel;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class InfiniteScrollListener implements NestedScrollView.OnScrollChangeListener {

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
    private static final int VISIBLE_THRESHOLD = 2;

    /**
     * Set when a load is requested and cleared only by setLoaded.
     */
    private boolean loading;
    private OnLoadMoreListener listener;
    private GridLayoutManager grid = null;
    private StaggeredGridLayoutManager grid_stage = null;
    private boolean pauseListening = false;
    private boolean END_OF_FEED_ADDED = false;
    /**
     * Each constructor sets one layout manager and leaves the other null, and the helpers check
     * grid first.
     */
    public InfiniteScrollListener(GridLayoutManager grid, OnLoadMoreListener listener) {
        this.grid = grid;
        this.listener = listener;
    }
    public InfiniteScrollListener(StaggeredGridLayoutManager grid, OnLoadMoreListener listener) {
        this.grid_stage = grid;
        this.listener = listener;
    }
    private int getItemCount() {
        if(grid != null) {
            return grid.getItemCount();
        } else {
            return grid_stage.getItemCount();
        }
    }
    private int findLastVisibleItemPosition(){
        if(grid != null){
            return grid.findLastVisibleItemPosition();
        }
        else {
            return getLastVisibleItem(grid_stage.findLastVisibleItemPositions(null));
        }
    }
    /**
     * Returns the largest position across the staggered spans, e.g. [4, 7, 5] gives 7; an empty
     * array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int lastVisibleItem = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                lastVisibleItem = lastVisibleItemPositions[i];
            }
            else if (lastVisibleItemPositions[i] > lastVisibleItem)
                lastVisibleItem = lastVisibleItemPositions[i];
        }
        return lastVisibleItem;
    }
    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        try {
            // Bottom test: with a last child 3000 px tall inside a 1000 px view, this holds once
            // scrollY reaches 2000, and only while scrolling down.
            if (v.getChildAt(v.getChildCount() - 1) != null &&
                    scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                int itemCount = getItemCount();
                int lastVisible = findLastVisibleItemPosition();

                // With 20 items and last visible position 18, 20 <= 18 + 2, so a load starts; an
                // empty list never triggers one. Any exception during the check is caught and the
                // scroll event is ignored.
                if (!loading && ((itemCount <= (lastVisible + VISIBLE_THRESHOLD)) && itemCount!= 0) && END_OF_FEED_ADDED == false && pauseListening==false) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                    loading = true;
                }
            }
        }
        catch (Exception e) {

        }
    }
    /**marks the feed as finished so no further loads are requested*/
    public void addEndOfRequests(){
        END_OF_FEED_ADDED = true;
    }
    /**
     * Passing true suspends load requests without touching the loading or end-of-feed state, and
     * false resumes them.
     */
    public void pauseScrollListener(boolean aktif){
        pauseListening = aktif;
    }
}
