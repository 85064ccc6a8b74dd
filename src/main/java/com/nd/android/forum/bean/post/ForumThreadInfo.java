package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/** A reply (thread) to a post. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumThreadInfo extends ForumBaseType {
    @JsonProperty("id")
    private String id;
    @JsonProperty("post_id")
    private String postId;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("content")
    private String content;
    @JsonProperty("created_at")
    private long createdAt;
    @JsonProperty("image_list")
    private String imageList;
    @JsonProperty("addition")
    private String addition;

    public String getId() {
        return id;
    }

    public String getPostId() {
        return postId;
    }

    public long getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /** The picture ids, joined by commas. */
    public String getImageList() {
        return imageList;
    }

    /** JSON of what goes with the pictures (sizes). */
    public String getAddition() {
        return addition;
    }
}
