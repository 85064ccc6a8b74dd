/*
 * Wraps a failed data access in a checked exception that carries a Status and, only when built
 * from a ResourceException, the server's extra error info; the other two constructors leave that
 * info null.
 */
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * 数据访问失败：带状态（HTTP 状态码、连接器状态或调用方给的错误码）和服务端返回的错误信息（可能为 null）
 */
public class DaoException extends Exception {

    private final Status mStatus;
    private final ExtraErrorInfo mExtraErrorInfo;

    /**
     * 包装一次 REST 请求的失败，状态与错误信息取自它
     */
    public DaoException(ResourceException e) {
        // A null ResourceException is accepted: the message and cause become null and the status
        // falls back to CONNECTOR_ERROR_UNKNOWN.
        super(e == null ? null : e.getMessage(), e);
        mStatus = e == null ? Status.CONNECTOR_ERROR_UNKNOWN : e.getStatus();
        mExtraErrorInfo = e == null ? null : e.getExtraErrorInfo();
    }

    public DaoException(int code, String message) {
        super(message);
        mStatus = Status.valueOf(code);
        mExtraErrorInfo = null;
    }

    public DaoException(Status status, String message, Throwable cause) {
        super(message, cause);
        // A null status is replaced by CONNECTOR_ERROR_UNKNOWN, so getCode has a status to read
        // for exceptions built here.
        mStatus = status == null ? Status.CONNECTOR_ERROR_UNKNOWN : status;
        mExtraErrorInfo = null;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * 状态码
     */
    public int getCode() {
        return mStatus.getCode();
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }
}
