package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.Date;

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
    private Date createdAt;
    @JsonProperty("floor")
    private int floor;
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

    /** The reply's place under its post (1 for the first reply). */
    public int getFloor() {
        return floor;
    }

    public Date getCreatedAt() {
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
