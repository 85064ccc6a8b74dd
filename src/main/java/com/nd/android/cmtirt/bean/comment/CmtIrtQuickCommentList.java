/*
 * Maps the service's quick-comment page, a list of QuickComment entries and a count; Jackson
 * parses both levels and skips unknown JSON fields.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The ready-made comments a user can send with one tap, for one business type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtQuickCommentList {
    @JsonProperty("items")
    private List<QuickComment> items;
    /**
     * Kept as sent; it is not checked against the size of items.
     */
    @JsonProperty("count")
    private int count;

    public List<QuickComment> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    /**
     * Static, so Jackson can create it without an enclosing list; unlike CmtIrtComment's id, this
     * id is a string.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QuickComment {
        @JsonProperty("id")
        private String id;
        @JsonProperty("content")
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
