package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * Where a paged list is: the page size, and the id below which the next page is read (0 for the
 * first page); whether more may follow.
 */
public class CommonPageInfo {

    private final int pageSize;
    private long maxId;
    private boolean hasMore = true;

    public CommonPageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getMaxId() {
        return maxId;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** A page of count items came, the last of id lastId: the next page is read below it. */
    public void onPageLoaded(int count, long lastId) {
        // A page shorter than pageSize ends the list: with size 20 and 13 items, no more pages
        // follow. Exactly 20 items means one more read, which may come back empty.
        hasMore = count >= pageSize;
        // An empty page keeps the last id, so the next read starts at the same place.
        if (count > 0) {
            maxId = lastId;
        }
    }
}
