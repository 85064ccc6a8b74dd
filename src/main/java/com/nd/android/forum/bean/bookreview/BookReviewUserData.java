/*
 * Holds one user's book review figures as the server sends them. Jackson fills the four fields
 * from uid, post_count, book_count and update_time and skips unknown keys. The getters only read
 * the values back.
 */
package com.nd.android.forum.bean.bookreview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A user's book review figures: reviews written, books reviewed, last update. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookReviewUserData implements Serializable {
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("post_count")
    private int postCount;
    @JsonProperty("book_count")
    private int bookCount;
    @JsonProperty("update_time")
    private long updateTime;

    public long getUid() {
        return uid;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getBookCount() {
        return bookCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
