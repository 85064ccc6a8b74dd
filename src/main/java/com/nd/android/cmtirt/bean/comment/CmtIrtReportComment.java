/*
 * Jackson fills this read-only holder from a report's JSON; the reported comment is referred to
 * only by its id, as a string.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A report of a comment as the service keeps it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtReportComment {
    @JsonProperty("id")
    private String id;
    @JsonProperty("comment_id")
    private String commentId;
    /**
     * Null when the JSON has no reason field.
     */
    @JsonProperty("reason")
    private String reason;

    public String getId() {
        return id;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReason() {
        return reason;
    }
}
