/*
 * Jackson-bound model of a server error body. Unknown JSON fields are skipped because of the class
 * annotation. Only code and message can be set in code; host_id, request_id, server_time and
 * detail are filled only by deserialization.
 */
package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 服务端错误响应体中的错误信息，形如
 * {"code":"UC/INVALID_SESSION_ID","message":"...","host_id":"...","request_id":"...","server_time":"...","detail":"..."}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtraErrorInfo {

    @JsonProperty("code")
    private String code;
    @JsonProperty("message")
    private String message;
    @JsonProperty("host_id")
    private String hostId;
    @JsonProperty("request_id")
    private String requestId;
    @JsonProperty("server_time")
    private String serverTime;
    /**
     * Declared as Object so it takes whatever JSON the server sends: a string, a map or a list.
     */
    @JsonProperty("detail")
    private Object detail;

    public ExtraErrorInfo() {
    }

    public ExtraErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public Object getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // A missing part prints as "null"; for example, a null code with message "bad" gives
        // "null: bad".
        return code + ": " + message;
    }
}
