package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * Where a list read by activity time is: the page size, and the time below which the next page is
 * read (0 for the first page); whether more may follow.
 */
public class ActivePageInfo {

    private final int pageSize;
    private long maxActive;
    private boolean hasMore = true;

    public ActivePageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getMaxActive() {
        return maxActive;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** A page of count items came, the last one active at lastActive: the next page is read below it. */
    public void onPageLoaded(int count, long lastActive) {
        hasMore = count >= pageSize;
        if (count > 0) {
            maxActive = lastActive;
        }
    }
}
