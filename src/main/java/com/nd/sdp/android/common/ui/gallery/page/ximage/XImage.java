package com.nd.sdp.android.common.ui.gallery.page.ximage;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;

/**
 * A gallery image of its own page type, shown like a plain {@link GalleryImage}.
 */
public class XImage extends GalleryImage {

    /**
     * Protected: instances come from subclasses or from this package.
     */
    protected XImage(Uri thumbUri, Uri uri) {
        super(thumbUri, uri);
    }
}
