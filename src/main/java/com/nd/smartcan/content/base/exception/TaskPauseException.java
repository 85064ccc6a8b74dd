package com.nd.smartcan.content.base.exception;

/**
 * A transfer ended because it was paused (CSClient.pause).
 */
public class TaskPauseException extends Exception {

    public TaskPauseException(String taskId) {
        // The message names the task, for example "task paused: 42".
        super("task paused: " + taskId);
    }
}
