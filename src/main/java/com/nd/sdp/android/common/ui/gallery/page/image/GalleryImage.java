package com.nd.sdp.android.common.ui.gallery.page.image;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * An image of the gallery: the image to show ({@link #uri}) and a thumbnail shown while it loads
 * ({@link #thumbUri}), each a network address or a local file uri.
 */
public class GalleryImage implements GalleryData {

    /** Shown while {@link #uri} loads; may be null or the same as {@link #uri}. */
    public Uri thumbUri;
    /** The image shown. */
    public Uri uri;
    /** True to load the image again rather than take a cached copy (e.g. a changed avatar). */
    public boolean invalidateCache;
    /** True to keep the image out of the memory cache (e.g. a very large image). */
    public boolean skipMemoryCache;

    /**
     * Protected so subclasses such as OriginalImage can extend it; callers use newImage.
     */
    protected GalleryImage(Uri thumbUri, Uri uri) {
        this.thumbUri = thumbUri;
        this.uri = uri;
    }

    /**
     * @param thumbUri thumbnail shown while the image loads
     * @param uri      the image
     */
    public static GalleryImage newImage(Uri thumbUri, Uri uri) {
        return new GalleryImage(thumbUri, uri);
    }

    /**
     * @param thumbUrl thumbnail address (or file uri) shown while the image loads; may be null
     * @param url      the image address (or file uri)
     */
    public static GalleryImage newImage(String thumbUrl, String url) {
        // Null strings stay null, because Uri.parse throws on null; a page whose uri is null loads
        // nothing.
        return new GalleryImage(thumbUrl == null ? null : Uri.parse(thumbUrl), url == null ? null : Uri.parse(url));
    }
}
