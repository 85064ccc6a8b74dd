/*
 * Carries four strings Jackson reads from the share link JSON: url, title, web_link and cmp_link;
 * the getters return them as read, and any key missing from the response leaves its getter
 * returning null.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The link the result of an exam is shared with.
 */
public class ShareLink implements Serializable {

    @JsonProperty("url")
    private String url;

    @JsonProperty("title")
    private String title;

    @JsonProperty("web_link")
    private String webLink;

    @JsonProperty("cmp_link")
    private String cmpLink;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getCmpLink() {
        return cmpLink;
    }
}
