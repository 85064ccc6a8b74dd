package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a paged list: pages are appended to its items, leaving out those that
 * {@link #isDuplicate} finds already there.
 */
public abstract class CommonPageCtrlAdapter extends BaseAdapter {

    private final List<Object> mList = new ArrayList<Object>();
    private final CommonPageInfo mPageInfo;

    public CommonPageCtrlAdapter(Context context, CommonPageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    /** A list paged another way (its subclass keeps where it is). */
    protected CommonPageCtrlAdapter(Context context) {
        // A subclass made this way gets null from getPageInfo().
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList() {
        // This returns the live list, cast to whatever T the caller asks for. A wrong T fails only
        // when an element is read.
        return (List<T>) mList;
    }

    public CommonPageInfo getPageInfo() {
        return mPageInfo;
    }

    /** Appends the page's items that are not in the list yet. */
    public void appendPage(List<?> items) {
        appendItems(items);
    }

    /** Adds the items that are not in the list yet, and shows the list. */
    protected void appendItems(List<?> items) {
        // Items added from this same page are already in mList, so repeats within one page are
        // dropped too. Each item is compared with every listed one.
        for (Object item : items) {
            boolean known = false;
            for (Object old : mList) {
                if (isDuplicate(old, item)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                mList.add(item);
            }
        }
        // The list is refreshed once for the whole page.
        notifyDataSetChanged();
    }

    /** Shows the items: after those already listed (append), else in their place. */
    public void updateData(List<?> items, boolean append) {
        if (!append) {
            // The list is cleared first, so a new first page is not dropped as repeats of the old
            // items.
            mList.clear();
        }
        appendItems(items);
    }

    /** Whether the two items are the same one. */
    protected abstract boolean isDuplicate(Object first, Object second);
}
