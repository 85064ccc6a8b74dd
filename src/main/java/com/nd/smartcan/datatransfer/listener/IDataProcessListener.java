package com.nd.smartcan.datatransfer.listener;

/**
 * What a transfer task tells about itself: begun, progress, done with its result, failed.
 * Each call names the task by its source (remote path, dentry id or url) and its local path.
 */
public interface IDataProcessListener {

    /**
     * Every callback takes the local path first and the source second, so swapping them breaks
     * matching against a task.
     */
    void onNotifyBeginExecute(String saveNamePath, String sourcefilePathIdentify, boolean isDownFile);

    void onNotifyPostExecute(String saveNamePath, String sourcefilePathIdentify, boolean isDownFile, Object result);

    void onNotifyPostFail(String saveNamePath, String sourcefilePathIdentify, boolean isDownFile, Exception e);

    /**
     * Check total before dividing progress by it for a percentage.
     */
    void onNotifyProgress(String saveNamePath, String sourcefilePathIdentify, boolean isDownFile, long progress,
            long total);
}
