package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * Where a list read by activity time is: a {@link CommonPageInfo} whose id is the activity time
 * below which the next page is read (0 for the first page).
 */
public class ActivePageInfo extends CommonPageInfo {

    /**
     * It starts like its parent, with id 0 and more pages expected.
     */
    public ActivePageInfo(int pageSize) {
        super(pageSize);
    }
}
