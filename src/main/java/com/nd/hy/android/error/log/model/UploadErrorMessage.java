package com.nd.hy.android.error.log.model;

/**
 * An error report of a player: what went wrong, about which resource, with which request (each a
 * JSON text made by MessageBuilder).
 */
public class UploadErrorMessage {

    public String errorMessage;
    public String resourceMessage;
    public String requestMessage;

    @Override
    public String toString() {
        // Each field goes in unquoted, so it must already be JSON text; a null field becomes the
        // JSON null literal.
        return "{\"error\":" + errorMessage + ",\"resource\":" + resourceMessage + ",\"request\":" + requestMessage + "}";
    }
}
