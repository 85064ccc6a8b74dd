package com.nd.module_cloudalbum.ui.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an album image (its URL) in a view, through the image loader the component set up.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The image loader must be set up before this is called; Universal Image Loader throws
     * otherwise.
     */
    public static void showImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
