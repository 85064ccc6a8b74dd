package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

/** Told how an upload goes. Every call names the local file. */
public interface ContentServiceTransmitListener {

    /**
     * Called twice per upload: with 0 before sending and with total when done. Nothing is reported
     * in between.
     */
    void onProgressed(String localPath, long total, long transmitted);

    /** @param dentryId the uploaded file's id on the service; remotePath its path there */
    void onSuccess(String localPath, String dentryId, String remotePath);

    /**
     * Asked once, before the file is read; a cancel after that is not seen.
     */
    boolean isCancelled(String localPath);

    void onFail(String localPath, String message, int code);

    /** Asked for a new session when the entity's is refused; throw to give up. */
    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;
}
