/*
 * Null checks for the gallery loader: throws NullPointerException with the given message, else
 * returns the reference unchanged so it can be used inline.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.utils;

/**
 * Argument checks of the gallery loader.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
