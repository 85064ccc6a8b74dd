package com.nd.contentService;

/** Told of an exception during an upload, besides {@link ContentServiceTransmitListener#onFail}. */
public interface ContentServiceExceptionListener {

    /**
     * retried is true when the first attempt was refused and one retry follows.
     */
    void onException(String localPath, String message, boolean retried, Exception e);
}
