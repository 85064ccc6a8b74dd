package com.nd.smartcan.content.base.exception;

/**
 * A transfer ended because it was stopped (CSClient.stop).
 */
public class TaskStopException extends Exception {

    public TaskStopException(String taskId) {
        // The message names the task, for example "task stopped: 42".
        super("task stopped: " + taskId);
    }
}
