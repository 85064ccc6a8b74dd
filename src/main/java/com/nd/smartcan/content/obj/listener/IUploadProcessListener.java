package com.nd.smartcan.content.obj.listener;

import com.nd.smartcan.content.base.bean.Dentry;

/**
 * 上传进度监听
 */
public interface IUploadProcessListener {

    /**
     * @param taskId   任务 id
     * @param progress 已上传字节数
     * @param total    总字节数
     * @param speed    速度（字节/秒）
     */
    void onNotifyProgress(String taskId, long progress, long total, float speed);

    /**
     * @param taskId 任务 id
     * @param dentry 上传后服务端返回的文件实体
     */
    void onNotifySuccess(String taskId, Dentry dentry);

    /**
     * @param taskId 任务 id
     * @param e      失败原因
     */
    void onNotifyFail(String taskId, Exception e);
}
