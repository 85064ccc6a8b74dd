package com.nd.schoollife.bussiness.bean;

import java.util.List;

/**
 * A page of a post's replies, with their ids joined by commas (to load their comments again).
 */
public class ThreadInfoList {

    private List<ThreadInfoBean> mThreadPost;
    /**
     * The reply ids joined by commas, e.g. "12,34", kept next to the list so their comments can be
     * reloaded.
     */
    private String mThreadIds;

    public List<ThreadInfoBean> getThreadPost() {
        return mThreadPost;
    }

    public void setThreadPost(List<ThreadInfoBean> threadPost) {
        mThreadPost = threadPost;
    }

    public String getThreadIds() {
        return mThreadIds;
    }

    public void setThreadIds(String threadIds) {
        mThreadIds = threadIds;
    }
}
