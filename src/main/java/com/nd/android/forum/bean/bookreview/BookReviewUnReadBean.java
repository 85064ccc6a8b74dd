/*
 * Carries the count of new book reviews the server returns under unread_num. If the key is absent,
 * it stays 0.
 */
package com.nd.android.forum.bean.bookreview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** How many book reviews came since a time. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookReviewUnReadBean implements Serializable {
    @JsonProperty("unread_num")
    private int unreadNum;

    public int getUnreadNum() {
        return unreadNum;
    }
}
