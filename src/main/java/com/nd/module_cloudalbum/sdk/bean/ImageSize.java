package com.nd.module_cloudalbum.sdk.bean;

/**
 * Size of an image asked from the service: the original, or a small one of the given width.
 */
public enum ImageSize {
    /**
     * 0 marks the original, which has no width limit.
     */
    ORIGIN("origin", 0),
    SMALL("small", 160);

    /**
     * The name the size goes by in a request to the service.
     */
    private final String mTypeString;
    private final int mSize;

    ImageSize(String typeString, int size) {
        mTypeString = typeString;
        mSize = size;
    }

    public String getTypeString() {
        return mTypeString;
    }

    /**
     * @return the width in pixels, 0 for the original
     */
    public int getSize() {
        return mSize;
    }
}
