package com.nd.android.sdp.social.gallery.bean;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;

/**
 * A video of a social post in the gallery: played from its address on the content service, with
 * its cover shown before it plays.
 */
public class SocialGalleryVideo extends NetGalleryVideo {

    protected SocialGalleryVideo(Uri thumbnailUri, Uri uri) {
        super(thumbnailUri, uri);
    }
}
