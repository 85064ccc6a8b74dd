package com.nd.hy.android.lesson.core.views.common;

/**
 * One row of a business course catalogue: its kind, title and what it stands for (a catalogue or
 * a resource).
 *
 * @param <T> the type of what the row stands for
 */
public class CatalogListItem<T> {

    private final ItemType mItemType;
    private final String mTitle;
    private final T mData;

    /**
     * The title is passed in, not read from data, so a holder can show it without knowing T.
     */
    public CatalogListItem(ItemType itemType, String title, T data) {
        mItemType = itemType;
        mTitle = title;
        mData = data;
    }

    public ItemType getItemType() {
        return mItemType;
    }

    public String getTitle() {
        return mTitle;
    }

    public T getData() {
        return mData;
    }
}
