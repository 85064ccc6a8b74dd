package com.nd.smartcan.datatransfer.SelfException;

import java.io.IOException;

/**
 * An HTTP answer other than success while fetching a stream, with its response code.
 */
public class SelfIOException extends IOException {

    /**
     * Kept apart from the message so callers can branch on the code without parsing text.
     */
    private final int mResponseCode;

    public SelfIOException(int responseCode, String message) {
        super(message);
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
