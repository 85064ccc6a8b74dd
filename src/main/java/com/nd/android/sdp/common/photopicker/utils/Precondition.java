package com.nd.android.sdp.common.photopicker.utils;

/**
 * Argument checks of the picker.
 */
public final class Precondition {

    private Precondition() {
    }

    /**
     * @return the reference, when not null
     * @throws NullPointerException with the message, when it is null
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        // Returned as is, so the check fits inside an assignment or a call.
        return reference;
    }
}
