package com.nd.schoollife.bussiness.bean;

import java.util.List;

/**
 * A page of posts as the forum's lists show them.
 */
public class PostInfoBeanList {

    private List<PostInfoBean> mList;

    /**
     * Returns the list as set, not copied; null until setList is called.
     */
    public List<PostInfoBean> getList() {
        return mList;
    }

    public void setList(List<PostInfoBean> list) {
        mList = list;
    }
}
