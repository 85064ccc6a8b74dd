package com.nd.sdp.ele.android.reader.core.widget.adapter;

/** The data an adapter pages: the object it wraps, with its item count and items. */
public abstract class AbsItemData<T> {

    private final T mData;

    public AbsItemData(T data) {
        mData = data;
    }

    public T get() {
        return mData;
    }

    public abstract int getCount();

    /**
     * position runs from 0 to getCount() - 1.
     */
    public abstract Object getItem(int position);
}
