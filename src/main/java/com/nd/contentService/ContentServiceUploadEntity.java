package com.nd.contentService;

import java.io.File;

/**
 * One file to upload to the content service: the local file, its name, the remote folder
 * ("/{service name}/..."), and the session that may write there.
 */
public class ContentServiceUploadEntity {

    public File file;
    public String fileName;
    /**
     * Must start with "/" and name the service in its first segment.
     */
    public String path;
    /**
     * Must be a UUID string. onRefreshSession replaces it in place.
     */
    public String session;
    /** Whether the service may answer at once for a file it already holds (not done here). */
    public boolean isNeedFlashSend;
}
