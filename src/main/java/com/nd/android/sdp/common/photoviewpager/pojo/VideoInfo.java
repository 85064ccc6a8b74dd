/*
 * Holds one video's address, set through a builder that refuses to build without one, and turns it
 * into gallery data for the pager. The address is parsed to a Uri; when Info's isLocal check
 * accepts it, the result is a local gallery video, otherwise a net gallery video.
 */
package com.nd.android.sdp.common.photoviewpager.pojo;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/** A video in the photo view pager: a local file plays as it is, a net address is fetched. */
public class VideoInfo extends Info {

    private final String mVideoUrl;

    /**
     * Only Builder.build reaches this, after its null check, so mVideoUrl is never null here.
     */
    private VideoInfo(Builder builder) {
        mVideoUrl = builder.mVideoUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    @Override
    public GalleryData toGalleryData() {
        Uri uri = Uri.parse(mVideoUrl);
        // The net video gets null as its first argument; only the Uri is passed.
        return isLocal(uri) ? LocalGalleryVideo.newLocalVideo(uri) : NetGalleryVideo.newVideo(null, uri);
    }

    public static final class Builder {

        private String mVideoUrl;

        private Builder() {
        }

        public Builder videoUrl(String videoUrl) {
            mVideoUrl = videoUrl;
            return this;
        }

        public VideoInfo build() {
            // Only null is refused; an empty string still builds and parses to an empty Uri.
            if (mVideoUrl == null) {
                throw new IllegalStateException("videoUrl is required");
            }
            return new VideoInfo(this);
        }
    }
}
