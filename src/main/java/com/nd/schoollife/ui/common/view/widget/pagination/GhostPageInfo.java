package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * Where a list read page by page is (by page number, from 0): the page size and the next page to
 * read.
 */
public class GhostPageInfo {

    private final int pageSize;
    private int nextPage;

    public GhostPageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getNextPage() {
        return nextPage;
    }

    /** A page was read: the next one follows it. */
    public void onPageLoaded() {
        // Pages count from 0, so after the first read nextPage is 1. Nothing here sets it back to
        // 0.
        nextPage++;
    }
}
