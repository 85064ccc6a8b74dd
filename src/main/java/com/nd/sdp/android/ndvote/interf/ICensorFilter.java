package com.nd.sdp.android.ndvote.interf;

/**
 * The verdict of the sensitive-word check of a page's fields.
 */
public interface ICensorFilter {

    /** At least one field holds a sensitive word (now shown coloured). */
    void onHasCensor();

    /** No field holds one, or there is no filter in the app. */
    void onNoCensor();

    /**
     * The check itself could not be done; message tells why.
     */
    void onError(String message);
}
