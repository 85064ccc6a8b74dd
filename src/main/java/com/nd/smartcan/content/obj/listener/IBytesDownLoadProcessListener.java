package com.nd.smartcan.content.obj.listener;

/**
 * A download listener that is also given the bytes of a download kept in no file (a range).
 */
public interface IBytesDownLoadProcessListener extends IDownLoadProcessListener {

    /**
     * The raw, undecrypted bytes of the whole range, in one call.
     */
    void onNotifyData(String taskId, byte[] data);
}
