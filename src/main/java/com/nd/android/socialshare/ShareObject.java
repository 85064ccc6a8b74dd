package com.nd.android.socialshare;

import java.io.Serializable;

/**
 * What is shared: title, text, picture and the links it opens, with the business it comes from
 * (the keys of the share events: shareTitle, shareContent, shareImgURL, shareImgDentryId,
 * shareJumpWebURL, shareJumpCmpURL, shareBizType).
 */
public class ShareObject implements Serializable {

    /**
     * Any field may be null: a share event need not send every key, and nothing here checks them.
     */
    private String title;
    private String content;
    private String imageUrl;
    private String imageDentryId;
    /**
     * This is passed on unchanged as shareJumpWebURL in a menu's click event.
     */
    private String targetUrl;
    private String cmpUrl;
    /**
     * This goes back unchanged as shareBizType when a menu's click event is triggered.
     */
    private String shareBizType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageDentryId() {
        return imageDentryId;
    }

    public void setImageDentryId(String imageDentryId) {
        this.imageDentryId = imageDentryId;
    }

    /** The web page the share opens. */
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** The page of this app the share opens. */
    public String getCmpUrl() {
        return cmpUrl;
    }

    public void setCmpUrl(String cmpUrl) {
        this.cmpUrl = cmpUrl;
    }

    public String getShareBizType() {
        return shareBizType;
    }

    public void setShareBizType(String shareBizType) {
        this.shareBizType = shareBizType;
    }
}
