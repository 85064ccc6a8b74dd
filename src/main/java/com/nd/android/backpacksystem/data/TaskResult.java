package com.nd.android.backpacksystem.data;

/** How a backpack load ended: loaded, nothing more, or failed with a message to show. */
public class TaskResult {

    public enum Status {
        OK, EMPTY, ERROR
    }

    private final Status mStatus;
    private final String mMessage;

    public TaskResult(Status status) {
        this(status, null);
    }

    public TaskResult(Status status, String message) {
        mStatus = status;
        // The message may be null, and it is always null from the one-argument constructor.
        mMessage = message;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
