package com.nd.smartcan.content.obj.listener;

import java.io.File;

/**
 * Told of a download's progress (bytes, total, bytes a second), its kept file, or its failure.
 */
public interface IDownLoadProcessListener {

    void onNotifyProgress(String taskId, long progress, long total, float speed);

    /**
     * A range download keeps no file; its bytes come through onNotifyData.
     */
    void onNotifySuccess(String taskId, File file);

    void onNotifyFail(String taskId, Exception e);
}
