package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;

/**
 * A reply to a thread: the comment service's comment.
 */
public class CommentInfoBean {

    /**
     * Null until set; getComment returns it as stored, not a copy.
     */
    private CmtIrtComment mComment;

    public CmtIrtComment getComment() {
        return mComment;
    }

    public void setComment(CmtIrtComment comment) {
        mComment = comment;
    }
}
