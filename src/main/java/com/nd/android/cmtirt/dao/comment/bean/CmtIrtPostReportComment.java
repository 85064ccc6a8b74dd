package com.nd.android.cmtirt.dao.comment.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A report of a comment as sent to the service: which comment and why.
 */
public class CmtIrtPostReportComment {
    @JsonProperty("comment_id")
    private String commentId;
    @JsonProperty("reason")
    private String reason;

    /**
     * Both values are fixed at construction and there are no setters, so a report is built whole.
     */
    public CmtIrtPostReportComment(String commentId, String reason) {
        this.commentId = commentId;
        this.reason = reason;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReason() {
        return reason;
    }
}
