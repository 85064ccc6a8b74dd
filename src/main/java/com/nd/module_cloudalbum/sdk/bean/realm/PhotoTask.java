package com.nd.module_cloudalbum.sdk.bean.realm;

import java.io.Serializable;

/**
 * The photo task (e.g. a selfie task) photos are uploaded for: its id and the name shown with
 * them.
 */
public class PhotoTask implements Serializable {
    private final String taskId;
    private final String taskName;

    public PhotoTask(String taskId, String taskName) {
        this.taskId = taskId;
        this.taskName = taskName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }
}
