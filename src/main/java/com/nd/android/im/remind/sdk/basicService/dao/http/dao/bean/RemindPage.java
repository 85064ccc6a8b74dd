package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of reminders as the remind service answers a list: the items and the count of all.
 */
public class RemindPage {

    /**
     * Starts as an empty list, so a page with no items gives an empty list; setItems may still put
     * null.
     */
    private List<RemindBean> mItems = new ArrayList<>();
    private int mCount;

    public List<RemindBean> getItems() {
        return mItems;
    }

    public void setItems(List<RemindBean> pItems) {
        mItems = pItems;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int pCount) {
        mCount = pCount;
    }
}
