package com.nd.android.coresdk.message.interceptor;

/**
 * An interceptor's decision to stop a message, with the text to show the user.
 */
public class InterceptResult {

    private final InterceptStatus status;
    /**
     * Null unless set after construction; the status is fixed at construction.
     */
    private String errorMsg;

    public InterceptResult(InterceptStatus status) {
        this.status = status;
    }

    public InterceptStatus getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
