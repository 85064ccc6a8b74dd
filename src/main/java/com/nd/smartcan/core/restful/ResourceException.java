/*
 * A checked exception for a failed REST call. Its Status is never null: a null status becomes
 * CONNECTOR_ERROR_UNKNOWN. It can also carry the server's parsed error info and the raw response
 * body. Every constructor chains to the three-argument one.
 */
package com.nd.smartcan.core.restful;

/**
 * REST 请求失败：带状态（HTTP 状态码或连接器状态）和服务端返回的错误信息（可能为 null）
 */
public class ResourceException extends Exception {

    private final Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;
    private String mResponseBody;

    public ResourceException(Status status) {
        // The message is the status description. For a plain HTTP code that description is null,
        // so the message is null too.
        this(status, status == null ? null : status.getDescription(), null);
    }

    public ResourceException(Status status, String message) {
        this(status, message, null);
    }

    public ResourceException(Status status, Throwable cause) {
        this(status, cause == null ? null : cause.getMessage(), cause);
    }

    public ResourceException(Status status, String message, Throwable cause) {
        super(message, cause);
        // Substituting the constant here means getStatus() callers never need a null check.
        mStatus = status == null ? Status.CONNECTOR_ERROR_UNKNOWN : status;
    }

    /**
     * ResourceException(1001) gets the connection-failed constant and its message.
     * ResourceException(404) gets a new Status with no description, so the message is null.
     */
    public ResourceException(int code) {
        this(Status.valueOf(code));
    }

    /**
     * 服务端错误：状态码、错误信息与原始响应体
     */
    public ResourceException(Status status, ExtraErrorInfo extraErrorInfo, String responseBody) {
        // The server's message wins; otherwise status.toString() is used, for example "404" or
        // "1002 Network connection timeout". A null status gives a null message even though the
        // stored status becomes the unknown-error constant.
        this(status, extraErrorInfo != null && extraErrorInfo.getMessage() != null
                ? extraErrorInfo.getMessage() : (status == null ? null : status.toString()), null);
        // Assigned after the chained call because this(...) must be the first statement.
        mExtraErrorInfo = extraErrorInfo;
        mResponseBody = responseBody;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public void setExtraErrorInfo(ExtraErrorInfo extraErrorInfo) {
        mExtraErrorInfo = extraErrorInfo;
    }

    /**
     * 服务端返回的原始错误响应体，没有响应时为 null
     */
    public String getResponseBody() {
        return mResponseBody;
    }
}
