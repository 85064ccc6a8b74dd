package com.nd.module_cloudalbum.sdk.constant.exceptions;

/**
 * A photo file could not be put into the content service; the cause tells why.
 */
public class UploadPhotoException extends Exception {
    /**
     * The message becomes the cause's toString, or null when the cause is null.
     */
    public UploadPhotoException(Throwable cause) {
        super(cause);
    }
}
