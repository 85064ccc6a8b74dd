package com.nd.schoollife.bussiness.bean;

import java.util.List;

/**
 * The comments of a reply: the first ones and how many there are in all.
 */
public class CommentInfoBeanList {

    /**
     * The total, so it may be larger than what mItems holds.
     */
    private int mCount;
    private List<CommentInfoBean> mItems;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public List<CommentInfoBean> getItems() {
        return mItems;
    }

    public void setItems(List<CommentInfoBean> items) {
        mItems = items;
    }
}
