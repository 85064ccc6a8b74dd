package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.section.ForumSectionSummary;

import java.util.Date;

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
    private Date createdAt;
    @JsonProperty("summary")
    private String summary;
    @JsonProperty("category")
    private String category;
    @JsonProperty("image_list")
    private String imageList;
    @JsonProperty("addition")
    private String addition;
    @JsonProperty("flag")
    private int flag;
    @JsonProperty("forum_summary")
    private ForumSectionSummary forumSummary;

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

    /** When the post was last active (sent, or replied to). */
    public Date getActiveAt() {
        // A new Date is returned on each call, so changing it leaves this post unchanged.
        return new Date(activeTime);
    }

    /** Bit 1: the post is pinned on top; bit 2: it is recommended. */
    public int getFlag() {
        return flag;
    }

    /** The uid of the post's author, whom its replies are compared with. */
    public long getPid() {
        return uid;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getSummary() {
        return summary;
    }

    /** The kinds of content the post holds, e.g. "text,video". */
    public String getCategory() {
        return category;
    }

    /** The picture ids, joined by commas. */
    public String getImageList() {
        return imageList;
    }

    /** JSON of what goes with the pictures and the video (sizes, ids). */
    public String getAddition() {
        return addition;
    }

    public ForumSectionSummary getForumSummary() {
        return forumSummary;
    }
}
