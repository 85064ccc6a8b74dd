/*
 * Holds the JSON body of a new reply: the post it answers, its text, an optional addressee, its
 * pictures, an addition and a category. Callers fill it with setters before handing it to
 * ForumThreadService.createThread.
 */
package com.nd.android.forum.dao.thread.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/** The body of a new reply to a post. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumThreadParam extends ForumBaseType {
    @JsonProperty("post_id")
    private String postId;
    @JsonProperty("content")
    private String content;
    /**
     * A primitive long, so it stays 0 when setReplyToUid is never called.
     */
    @JsonProperty("reply_to_uid")
    private long replyToUid;
    @JsonProperty("image_list")
    private String imageList;
    @JsonProperty("addition")
    private String addition;
    @JsonProperty("category")
    private String category;

    public String getPostId() {
        return postId;
    }

    /**
     * Names the post the reply is sent to.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReplyToUid() {
        return replyToUid;
    }

    /**
     * Left unset, the addressee stays 0.
     */
    public void setReplyToUid(long replyToUid) {
        this.replyToUid = replyToUid;
    }

    /** The picture ids, joined by commas. */
    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
