package com.nd.android.weiboui.bean;

import java.io.Serializable;
import java.util.List;

/** One page of a microblog list as the service answers it, with the number of all microblogs of the list. */
public class MicroblogInfoExtList implements Serializable {

    private List<MicroblogInfoExt> items;
    /**
     * The whole list's size, not this page's; paging goes by the page's item count instead.
     */
    private int count;

    public List<MicroblogInfoExt> getItems() {
        return items;
    }

    public void setItems(List<MicroblogInfoExt> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
