package com.nd.social3.org;

/**
 * Whether the current user is valid in the organisation.
 */
public interface ValidInfo {

    /**
     * Only the answer is given; nothing says why a user is not valid.
     */
    boolean isValid();
}
