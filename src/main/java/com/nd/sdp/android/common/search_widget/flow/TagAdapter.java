/*
 * Supplies the items of a tag row and makes one view for each, on demand from TagFlowLayout.
 */
package com.nd.sdp.android.common.search_widget.flow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagFlowLayout: one view a data item.
 */
public abstract class TagAdapter<T> {

    private final List<T> mData;

    public TagAdapter(List<T> data) {
        // A null list becomes an empty one, so getCount gives 0 rather than failing.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
