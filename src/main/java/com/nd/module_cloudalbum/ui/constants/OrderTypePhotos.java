package com.nd.module_cloudalbum.ui.constants;

/**
 * How the photos of an album are listed: by what, and which way.
 */
public final class OrderTypePhotos {
    private OrderTypePhotos() {
    }

    /**
     * Time is the only key photos can be listed by.
     */
    public enum PhotosType {
        time
    }

    public enum OrderType {
        asc,
        desc
    }
}
