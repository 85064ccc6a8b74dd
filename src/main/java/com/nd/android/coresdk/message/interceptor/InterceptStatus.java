package com.nd.android.coresdk.message.interceptor;

/**
 * What an interceptor decided about a message about to be sent.
 */
public enum InterceptStatus {
    /** The message may not be sent: the sender lacks the permission. */
    FORBIDDEN,
    /** The message is dropped without an error. */
    DISCARD
}
