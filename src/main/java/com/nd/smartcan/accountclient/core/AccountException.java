/*
 * Reports a failed account operation, carrying the server's error code or null; every constructor
 * ends in the three-argument one.
 */
package com.nd.smartcan.accountclient.core;

/**
 * 账号操作失败（登录失败、取不到当前用户信息等），带服务端错误码（没有时为 null）
 */
public class AccountException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String mErrorCode;

    public AccountException(String message) {
        this(null, message, null);
    }

    public AccountException(Throwable cause) {
        // The message is taken from the cause, and is null when the cause is null.
        this(null, cause == null ? null : cause.getMessage(), cause);
    }

    public AccountException(String errorCode, String message) {
        this(errorCode, message, null);
    }

    public AccountException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    /**
     * 服务端错误码，如 "UC/PASSWORD_NOT_CORRECT"；不是服务端错误时为 null
     */
    public String getErrorCode() {
        return mErrorCode;
    }
}
