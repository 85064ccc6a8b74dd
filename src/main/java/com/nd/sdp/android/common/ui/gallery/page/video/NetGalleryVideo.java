package com.nd.sdp.android.common.ui.gallery.page.video;

import android.content.Context;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;

import rx.Observable;

/**
 * A video at a network address: the player streams it from that address.
 */
public class NetGalleryVideo extends GalleryVideo {

    protected NetGalleryVideo(Uri thumbnailUri, Uri uri) {
        super(thumbnailUri, uri);
    }

    /**
     * @param thumbnailUri the thumbnail shown before it plays
     * @param uri          the video address
     */
    public static NetGalleryVideo newVideo(Uri thumbnailUri, Uri uri) {
        return new NetGalleryVideo(thumbnailUri, uri);
    }

    @Override
    public Observable<Uri> getPlayUri(Context context, IGalleryVideoLoader.Callback progress) {
        // The address goes to the player as it is. Nothing downloads first, so progress is never
        // called.
        return Observable.just(originVideoUri);
    }
}
