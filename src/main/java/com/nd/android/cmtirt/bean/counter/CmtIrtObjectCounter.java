/*
 * Holds one object's counters, parsed by Jackson. The setters let a caller change a counter in
 * place, such as after a local praise or comment, without fetching it again.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The interaction counts of one object (a post, a comment ...): praises, comments, whether the
 * current user praised it, and whether commenting is on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtObjectCounter implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("praise")
    private int praise;
    @JsonProperty("comment")
    private int comment;
    @JsonProperty("is_praised")
    private boolean praised;
    /**
     * Starts true because Jackson sets only fields present in the JSON: a counter without
     * comment_switch leaves commenting on, while a missing is_praised leaves praised false.
     */
    @JsonProperty("comment_switch")
    private boolean commentSwitch = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * No range check; lowering a count past zero stores the negative number.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public boolean isCommentSwitch() {
        return commentSwitch;
    }

    public void setCommentSwitch(boolean commentSwitch) {
        this.commentSwitch = commentSwitch;
    }
}
