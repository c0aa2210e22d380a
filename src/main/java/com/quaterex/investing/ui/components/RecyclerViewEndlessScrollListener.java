package com.quaterex.investing.ui.components;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * class as recycler view Scroll listener <br>
 * <br>
 * can work now with<br>
 * {@link LinearLayoutManager}<br>
 * {@link GridLayoutManager}<br>
 * {@link StaggeredGridLayoutManager}<br>
 */
public abstract class RecyclerViewEndlessScrollListener extends RecyclerView.OnScrollListener {


    RecyclerView.LayoutManager mLayoutManager;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPageIndex = 0;

    /**
     * Scroll listener that works with linear layout manger
     *
     * @param linearLayoutManager the layout manager of the list
     */
    public RecyclerViewEndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        mLayoutManager = linearLayoutManager;
    }

    /**
     * Scroll listener that works with staggered grid layout manger
     *
     * @param staggeredGridLayoutManager the layout manager of the list
     */
    public RecyclerViewEndlessScrollListener(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        mLayoutManager = staggeredGridLayoutManager;
        visibleThreshold = visibleThreshold * staggeredGridLayoutManager.getSpanCount();
    }

    /**
     * Scroll listener that works with grid layout manger
     *
     * @param gridLayoutManager the layout manager of the list
     */
    public RecyclerViewEndlessScrollListener(GridLayoutManager gridLayoutManager) {
        mLayoutManager = gridLayoutManager;
        visibleThreshold = visibleThreshold * gridLayoutManager.getSpanCount();
    }


    public int getLastVisibleItem(int[] lastVisibleItemPositions) {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int visibleItemCount = mLayoutManager.getItemCount();
        int lastVisibleItem = 0;


        if (mLayoutManager instanceof StaggeredGridLayoutManager)
            lastVisibleItem = getLastVisibleItem(((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null));
        else if (mLayoutManager instanceof GridLayoutManager)
            lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        else if (mLayoutManager instanceof LinearLayoutManager)
            lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();

        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (visibleItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = visibleItemCount;
            if (visibleItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (visibleItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = visibleItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (lastVisibleItem + visibleThreshold) > visibleItemCount && dy > 0) {
            currentPage++;
            onLoadMore(currentPage, visibleItemCount, view);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);


    // Call this method whenever performing new searches
    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }
}
