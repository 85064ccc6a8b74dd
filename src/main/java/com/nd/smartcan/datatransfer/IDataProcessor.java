package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

/**
 * Does one transfer: fetches through the downloader and keeps the result at localPath.
 * Returns the result (the kept file, or null when nothing is kept); tells progress to the
 * listener (may be null) under sourceIdentify; checks the task's state between blocks.
 */
public interface IDataProcessor {

    /**
     * Implementations check the listener for null before each call, since it may be null. taskId
     * names the task whose state is checked between blocks.
     */
    Object syncProcessData(String taskId, String localPath, IFileDownloader downloader,
            IDataProcessListener listener, String sourceIdentify) throws Exception;
}
