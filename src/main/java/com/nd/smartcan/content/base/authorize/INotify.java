package com.nd.smartcan.content.base.authorize;

import com.nd.smartcan.content.base.bean.Dentry;

/**
 * Told when an upload has been kept by the content service, before the listener's success.
 */
public interface INotify {

    /**
     * Receives the task id and the dentry the service returned.
     */
    void onNotify(String taskId, Dentry dentry);
}
