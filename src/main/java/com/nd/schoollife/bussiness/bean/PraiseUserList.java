package com.nd.schoollife.bussiness.bean;

import java.util.List;

/**
 * A page of those who praised a post.
 */
public class PraiseUserList {

    private List<PraiseUser> mList;

    /**
     * Returns the list as set, not copied; null until setList is called.
     */
    public List<PraiseUser> getList() {
        return mList;
    }

    public void setList(List<PraiseUser> list) {
        mList = list;
    }
}
