package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;

import rx.Observable;

/**
 * A video in a local file: it plays from its own uri, with no fetch.
 */
public class LocalGalleryVideo extends GalleryVideo {

    protected LocalGalleryVideo(Uri thumbnailUri, Uri uri) {
        super(thumbnailUri, uri);
    }

    /**
     * @param uri the video file; its first frame stands for the thumbnail
     */
    public static LocalGalleryVideo newLocalVideo(Uri uri) {
        // The same uri serves as thumbnail and video, so the thumbnail comes from the video file
        // itself.
        return new LocalGalleryVideo(uri, uri);
    }

    /**
     * @param thumbnailUri the thumbnail shown before it plays
     * @param uri          the video file
     */
    public static LocalGalleryVideo newLocalVideo(Uri thumbnailUri, Uri uri) {
        return new LocalGalleryVideo(thumbnailUri, uri);
    }

    @Override
    public Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback progress) {
        // Emits the file uri at once and completes. Nothing is fetched, so progress is never
        // called.
        return Observable.just(originVideoUri);
    }
}
