package com.nd.social3.org;

/**
 * What the service answers after the password changed.
 */
public interface LoginResult {

    /**
     * Read both together; they describe the session after the change.
     */
    long getUid();

    String getAccessToken();
}
