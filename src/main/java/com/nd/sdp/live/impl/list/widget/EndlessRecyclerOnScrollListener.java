package com.nd.sdp.live.impl.list.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page of a list once its last row shows: page 1 after the first page, 2 after
 * that, and so on, once per page while the list grows.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage;
    private int previousTotalItemCount;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Loads page (1 for the second page) of a list that has totalItemsCount rows. */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // The count must have grown since the last request. Scroll events at the end then cannot
        // ask for the same page twice, and a page that adds no rows stops further loads.
        if (totalItemCount > previousTotalItemCount
                && layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            // With 20 rows and row 19 visible, page 1 is asked and 20 is kept. The next request
            // waits for a count above 20.
            previousTotalItemCount = totalItemCount;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /** Back to the first page (after a refresh). */
    public void resetState() {
        // Call this when the list is reloaded from its first page; otherwise a new list no longer
        // than the old one never asks again.
        currentPage = 0;
        previousTotalItemCount = 0;
    }
}
