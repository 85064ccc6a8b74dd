package com.nd.android.sdp.common.photoviewpager.pojo;

import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/** One item the photo view pager shows. */
public abstract class Info {

    /** The gallery page that shows this item. */
    public abstract GalleryData toGalleryData();

    /**
     * A plain path (no scheme), file: and content: count as local; every other scheme is fetched
     * from the net.
     */
    static boolean isLocal(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme()) || "content".equals(uri.getScheme());
    }
}
