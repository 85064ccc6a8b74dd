package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/** A post of a forum section: who wrote what, and when it was last active. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumPostInfo extends ForumBaseType {
    @JsonProperty("id")
    private String id;
    @JsonProperty("forum_id")
    private String forumId;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("article")
    private String article;
    @JsonProperty("active_time")
    private long activeTime;
    @JsonProperty("created_at")
    private long createdAt;

    public String getId() {
        return id;
    }

    public String getForumId() {
        return forumId;
    }

    public long getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getArticle() {
        return article;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
