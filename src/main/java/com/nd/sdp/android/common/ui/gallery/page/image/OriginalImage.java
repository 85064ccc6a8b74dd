package com.nd.sdp.android.common.ui.gallery.page.image;

import android.net.Uri;

/**
 * A gallery image with a full-size original that is shown on request: {@link #originalUri} and its
 * size in bytes ({@link #byteSize}, 0 or less when unknown).
 */
public class OriginalImage extends GalleryImage {

    public Uri originalUri;
    public long byteSize;

    /**
     * byteSize is kept as given; 0 or less means the size is not known.
     */
    protected OriginalImage(Uri thumbUri, Uri uri, Uri originalUri, long byteSize) {
        super(thumbUri, uri);
        this.originalUri = originalUri;
        this.byteSize = byteSize;
    }

    /**
     * @param thumbUri    thumbnail shown while the image loads
     * @param uri         the preview image
     * @param originalUri the full-size original
     * @param byteSize    the original's size in bytes, 0 when unknown
     */
    public static OriginalImage newImage(Uri thumbUri, Uri uri, Uri originalUri, long byteSize) {
        return new OriginalImage(thumbUri, uri, originalUri, byteSize);
    }
}
