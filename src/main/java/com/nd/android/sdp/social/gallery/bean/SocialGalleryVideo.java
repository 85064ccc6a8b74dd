package com.nd.android.sdp.social.gallery.bean;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;

/**
 * A video of a social post in the gallery: played from its address on the content service, with
 * its cover shown before it plays.
 */
public class SocialGalleryVideo extends NetGalleryVideo {

    private String mName;

    protected SocialGalleryVideo(Uri thumbnailUri, Uri uri) {
        super(thumbnailUri, uri);
    }

    /**
     * A post's video: its cover picture's and its own address (a local path or a web address),
     * and the name it is kept under.
     */
    public static SocialGalleryVideo newVideo(String thumbnail, String video, String name) {
        SocialGalleryVideo galleryVideo = new SocialGalleryVideo(toUri(thumbnail), toUri(video));
        // Set after construction because the constructor does not take a name.
        galleryVideo.mName = name;
        return galleryVideo;
    }

    private static Uri toUri(String path) {
        return path != null && path.startsWith("/") ? Uri.fromFile(new java.io.File(path)) : Uri.parse(String.valueOf(path));
    }

    /** The name the video is kept under. */
    public String getName() {
        return mName;
    }
}
