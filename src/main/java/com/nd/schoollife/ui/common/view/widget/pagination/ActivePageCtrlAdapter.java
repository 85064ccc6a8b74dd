package com.nd.schoollife.ui.common.view.widget.pagination;

import android.app.Activity;

import java.util.List;

/**
 * The adapter of a list read by activity time ({@link ActivePageInfo}): pages are appended to
 * its items, leaving out those that {@link #isDuplicate} finds already there.
 */
public abstract class ActivePageCtrlAdapter extends CommonPageCtrlAdapter {

    protected static final String TAG = "ActivePageCtrlAdapter";

    protected final Activity mActivity;
    private final ActivePageInfo mActivePageInfo;

    public ActivePageCtrlAdapter(Activity activity, ActivePageInfo pageInfo) {
        // This parent has no page info, so getPageInfo() is null here and the page state is in
        // getActivePageInfo().
        super(activity);
        mActivity = activity;
        mActivePageInfo = pageInfo;
    }

    public ActivePageInfo getActivePageInfo() {
        return mActivePageInfo;
    }

    /**
     * Shows a page read: the first page (no time given yet) in place of the items listed, a later
     * one after them. lastActive is the activity time of the page's last item.
     */
    public void appendPage(List<?> items, long lastActive) {
        // The id is read before onPageLoaded moves it. An empty page keeps the id at 0, so after
        // empty first pages the next page still replaces the list.
        updateData(items, mActivePageInfo.getMaxId() != 0);
        mActivePageInfo.onPageLoaded(items.size(), lastActive);
    }
}
