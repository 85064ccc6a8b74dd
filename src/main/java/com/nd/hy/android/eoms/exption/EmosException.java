package com.nd.hy.android.eoms.exption;

/**
 * The user's organisation could not be had.
 */
public class EmosException extends Exception {

    /**
     * Passed to OrgNodeCallback.onError rather than thrown.
     */
    public EmosException(String message) {
        super(message);
    }
}
