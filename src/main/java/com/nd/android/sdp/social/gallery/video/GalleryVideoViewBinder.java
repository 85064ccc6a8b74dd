package com.nd.android.sdp.social.gallery.video;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.social.gallery.bean.SocialGalleryVideo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoPageHolder;

/**
 * The gallery page of a {@link SocialGalleryVideo}: the common video page, whose holder can be told
 * to start playing on its own when the video asks for it ({@link SocialVideoPageHolder#autoPlay}).
 */
public class GalleryVideoViewBinder extends com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoViewBinder<SocialGalleryVideo> {

    @Override
    public GalleryVideoPageHolder<SocialGalleryVideo> onCreateViewHolder_2(@NonNull ViewGroup container) {
        // The common video layout is used; only the holder differs.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.common_ui_gallery_page_video, container, false);
        return new SocialVideoPageHolder(rootView, container);
    }

    /** The video page of a social video. */
    public static class SocialVideoPageHolder extends GalleryVideoPageHolder<SocialGalleryVideo> {

        private SocialGalleryVideo mVideo;

        public SocialVideoPageHolder(@NonNull View itemView, ViewGroup container) {
            super(itemView, container);
        }

        @Override
        public void bindData(SocialGalleryVideo galleryVideo) {
            super.bindData(galleryVideo);
            // Kept so that autoPlay can check the bound video.
            mVideo = galleryVideo;
        }

        /** Starts the video bound to this page if it asks to play on its own; true if it does. */
        public boolean autoPlay() {
            // With no video bound, or a video that does not ask to start on its own, the page is
            // left as it is.
            if (mVideo == null || !mVideo.isAutoStart()) {
                return false;
            }
            autoStart();
            return true;
        }
    }
}
