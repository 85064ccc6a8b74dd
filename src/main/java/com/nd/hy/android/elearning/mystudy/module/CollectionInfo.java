/*
 * Jackson maps one collection of the my-study service to its id and a nested content holding title
 * and link. Unknown JSON fields are skipped on both levels, and both classes are Serializable.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One collection of the user: what was collected (its title and the page it opens).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectionInfo implements Serializable {

    @JsonProperty("id")
    private String id;
    /**
     * Stays null when the JSON has no content object, so callers check it before reading title or
     * link.
     */
    @JsonProperty("content")
    private Content content;

    public String getId() {
        return id;
    }

    public Content getContent() {
        return content;
    }

    /** What was collected. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Content implements Serializable {

        @JsonProperty("title")
        private String title;
        @JsonProperty("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
