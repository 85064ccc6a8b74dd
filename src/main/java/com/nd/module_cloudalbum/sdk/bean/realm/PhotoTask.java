package com.nd.module_cloudalbum.sdk.bean.realm;

import java.io.Serializable;

/**
 * The photo task (e.g. a selfie task) photos are uploaded for: its id and the name shown with
 * them.
 */
public class PhotoTask implements Serializable {
    private final String taskId;
    private final String taskName;
    // the names in other languages, as the page was given them ("task_name_<language>")
    private final String taskNameMulti;

    /**
     * Without names in other languages; getTaskNameMulti then returns null.
     */
    public PhotoTask(String taskId, String taskName) {
        this(taskId, taskName, null);
    }

    /**
     * All fields are final, so a task is fixed once made.
     */
    public PhotoTask(String taskId, String taskName, String taskNameMulti) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskNameMulti = taskNameMulti;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskNameMulti() {
        return taskNameMulti;
    }
}
