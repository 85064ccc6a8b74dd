package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

/** Told how an upload goes. Every call names the local file. */
public interface ContentServiceTransmitListener {

    void onProgressed(String localPath, long total, long transmitted);

    /** @param remotePath the uploaded file's path on the service; dentryId its id there */
    void onSuccess(String localPath, String remotePath, String dentryId);

    boolean isCancelled(String localPath);

    void onFail(String localPath, String message, int code);

    /** Asked for a new session when the entity's is refused; throw to give up. */
    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;
}
