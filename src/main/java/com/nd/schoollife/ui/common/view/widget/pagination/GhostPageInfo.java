package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * Where a list read page by page is (by page number, from 0): the page size, the next page to
 * read, and whether more may follow.
 */
public class GhostPageInfo {

    private final int pageSize;
    private int nextPage;
    private boolean hasMore = true;

    public GhostPageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getNextPage() {
        return nextPage;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** A page of count items came: the next page follows it, if the page was full. */
    public void onPageLoaded(int count) {
        hasMore = count >= pageSize;
        nextPage++;
    }

    /** Back to the first page (a refresh). */
    public void reset() {
        nextPage = 0;
        hasMore = true;
    }
}
