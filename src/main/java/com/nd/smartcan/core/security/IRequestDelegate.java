package com.nd.smartcan.core.security;

/**
 * 一次请求的描述，交给签名等安全处理使用。
 * 方法取值：0 GET，1 POST，2 PUT，3 DELETE，4 HEAD，5 OPTIONS，6 TRACE，7 PATCH
 */
public interface IRequestDelegate {

    /**
     * 设置（替换）请求头
     */
    void setRequestHead(String name, String value);

    /**
     * A code from the table above, e.g. 1 for POST.
     */
    int getMethod();

    /**
     * 主机名，端口不是默认端口时带 ":端口"
     */
    String getHost();

    /**
     * 路径加查询串，如 "/v0.93/users/1?x=1"
     */
    String getURI();
}
