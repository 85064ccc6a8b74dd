package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;

import java.util.List;

/**
 * The adapter of a list read by page number ({@link GhostPageInfo}): pages are appended to its
 * items, leaving out those that {@link #isDuplicate} finds already there.
 */
public abstract class GhostPageCtrlAdapter extends CommonPageCtrlAdapter {

    protected final Context mCtx;
    private final GhostPageInfo mGhostPageInfo;

    public GhostPageCtrlAdapter(Context context, GhostPageInfo pageInfo) {
        super(context);
        mCtx = context;
        mGhostPageInfo = pageInfo;
    }

    public GhostPageInfo getGhostPageInfo() {
        return mGhostPageInfo;
    }

    /** Shows a page read: after the items listed, or in their place when it is the first page. */
    @Override
    public void appendPage(List<?> items) {
        updateData(items, mGhostPageInfo.getNextPage() != 0);
        mGhostPageInfo.onPageLoaded(items.size());
    }
}
