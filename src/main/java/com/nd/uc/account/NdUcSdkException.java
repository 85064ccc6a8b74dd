/*
 * An exception that carries an optional server error code next to its message and cause; the two
 * shorter constructors leave the code null.
 */
package com.nd.uc.account;

/**
 * UC SDK 的异常：SDK 自身的错误或服务端返回的错误（带服务端错误码）
 */
public class NdUcSdkException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String mErrorCode;

    public NdUcSdkException(String message) {
        this(null, message, null);
    }

    public NdUcSdkException(Throwable cause) {
        // Reuses the cause's message as its own; a null cause gives a null message and a null
        // cause.
        this(null, cause == null ? null : cause.getMessage(), cause);
    }

    public NdUcSdkException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        mErrorCode = errorCode;
    }

    /**
     * 服务端错误码，如 "UC/AUTH_TOKEN_EXPIRED"；不是服务端错误时为 null
     */
    public String getErrorCode() {
        return mErrorCode;
    }
}
