package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;

import java.util.Map;

/**
 * Opens the stream of a remote file: locationUrl is the path and query the data processor
 * names, the downloader puts its host and authorisation in front.
 */
public interface IFileDownloader {

    /**
     * The returned stream's length may be -1 when the server gives none, so callers must not size
     * buffers from it.
     */
    ContentLengthInputStream getStream(String locationUrl, Object downloadId, Map<String, Object> requestPropertyHashMap)
            throws Exception;
}
