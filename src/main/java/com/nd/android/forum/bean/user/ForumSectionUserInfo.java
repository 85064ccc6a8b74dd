package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A user in a forum section: the role held there and whether the user follows it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumSectionUserInfo implements Serializable {
    @JsonProperty("uid")
    private String uid;
    /**
     * A number here, while ForumSectionInfo keeps a section id as a string.
     */
    @JsonProperty("forum_id")
    private long forumId;
    @JsonProperty("role")
    private int role;
    /**
     * Missing from the answer it reads false, just as a missing role reads 0.
     */
    @JsonProperty("is_subscribed")
    private boolean subscribed;

    public String getUid() {
        return uid;
    }

    public long getForumId() {
        return forumId;
    }

    public int getRole() {
        return role;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
