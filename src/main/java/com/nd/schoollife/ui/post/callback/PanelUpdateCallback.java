package com.nd.schoollife.ui.post.callback;

import com.nd.schoollife.bussiness.bean.ThreadInfoBean;

/** Told when a reply shown on the page changed, so the page can show it anew. */
public interface PanelUpdateCallback {
    /**
     * threadInfo is the reply as it is now, to be drawn in place of the old one.
     */
    void updateCommentInfo(ThreadInfoBean threadInfo);
}
