/*
 * Holds one page's number, title, page URL, thumbnail URL and HTML URL in plain mutable fields
 * with getters and setters; being Serializable, all five fields go with a serialized page.
 */
package com.nd.sdp.ele.android.reader.core.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Page implements Serializable {
    private int mNumber;
    private String mTitle;
    private String mPageUrl;
    private String mThumbnailUrl;//节点图
    /**
     * May be empty. The format button hides for a page without one, and the image adapter adds the
     * document URI in front only when it is set.
     */
    private String mHtmlUrl;

    public Page() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setNumber(int number) {
        mNumber = number;
    }

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public String getHtmlUrl() {
        return mHtmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        mHtmlUrl = htmlUrl;
    }
}
