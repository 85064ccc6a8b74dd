package com.nd.hy.android.platform.course.core.views.common;

/**
 * One row of a course catalogue: its title and what it stands for (a chapter, a section or a
 * resource).
 *
 * @param <T> the type of what the row stands for
 */
public class CatalogListItem<T> {

    private final String mTitle;
    /**
     * Both fields are final, so a row never changes; a changed row needs a new item.
     */
    private final T mData;

    public CatalogListItem(String title, T data) {
        mTitle = title;
        mData = data;
    }

    public String getTitle() {
        return mTitle;
    }

    public T getData() {
        return mData;
    }
}
