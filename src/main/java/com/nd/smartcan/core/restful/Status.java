/*
 * A value type for a result code: an HTTP status, or a connector code of 1000 and up when no HTTP
 * response arrived. valueOf returns the four shared constants for 1000 to 1003 and creates a new
 * Status, without a description, for any other code. Equality and hashing use only the code, so
 * two statuses with the same code are equal even if their descriptions differ.
 */
package com.nd.smartcan.core.restful;

/**
 * 请求结果状态：HTTP 状态码，或请求没有得到 HTTP 响应时的连接器状态（1000 以上）
 */
public final class Status {

    /** 未知错误（请求没有得到响应，原因不明） */
    public static final Status CONNECTOR_ERROR_UNKNOWN =
            new Status(1000, "Unknown error");
    /** 连接失败（主机不可达、拒绝连接、域名解析失败） */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED =
            new Status(1001, "Network connection failed");
    /** 连接或读取超时 */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT =
            new Status(1002, "Network connection timeout");
    /** 请求被拦截器取消 */
    public static final Status CUSTOMIZE_CANCLE_BY_INTERCEPTOR =
            new Status(1003, "Canceled by interceptor");

    private final int mCode;
    private final String mDescription;

    public Status(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public Status(int code) {
        this(code, null);
    }

    /**
     * 取状态码对应的状态，连接器状态返回上面的常量
     */
    public static Status valueOf(int code) {
        // Only these four codes map to the shared constants; all other codes, including other
        // codes above 1000, get a new object with a null description.
        switch (code) {
            case 1000:
                return CONNECTOR_ERROR_UNKNOWN;
            case 1001:
                return CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED;
            case 1002:
                return CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT;
            case 1003:
                return CUSTOMIZE_CANCLE_BY_INTERCEPTOR;
            default:
                return new Status(code);
        }
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    /** 2xx */
    public boolean isSuccess() {
        // Range check on the code only: 204 is a success, 304 is not.
        return mCode >= 200 && mCode < 300;
    }

    /** 4xx、5xx 或连接器错误 */
    public boolean isError() {
        // Also true for every connector code, because they are all above 1000. 1xx and 3xx codes
        // are neither success nor error.
        return mCode >= 400;
    }

    @Override
    public boolean equals(Object o) {
        // Descriptions are ignored: new Status(404, "x").equals(new Status(404)) is true, which
        // matches the hashCode below.
        return o instanceof Status && ((Status) o).mCode == mCode;
    }

    @Override
    public int hashCode() {
        return mCode;
    }

    @Override
    public String toString() {
        // Examples: "1001 Network connection failed", and "404" when there is no description.
        return mDescription == null ? String.valueOf(mCode) : mCode + " " + mDescription;
    }
}
