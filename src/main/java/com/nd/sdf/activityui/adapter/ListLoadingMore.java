package com.nd.sdf.activityui.adapter;

/**
 * The list's footer item: its title says whether more is loading or there is no more.
 */
public class ListLoadingMore {

    /**
     * The title is changeable, so the same footer can switch from loading to no more.
     */
    private String mTitle;

    public ListLoadingMore(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
