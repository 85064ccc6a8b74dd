/*
 * Holds one outgoing request as changeable state. The method is fixed at construction, while the
 * URL, body and headers can be replaced until it is sent. Because the header list is private and
 * only setHeader adds to it, each name, case ignored, appears at most once.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.mime.TypedOutput;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一次要发出的 HTTP 请求：方法、地址、请求头和请求体。拦截器可以在发出前改写它
 */
public class NetworkRequest {

    private final String mMethod;
    private String mUrl;
    /**
     * getHeaders returns a copy, so adding to what it returns never changes this list.
     */
    private final List<Header> mHeaders = new ArrayList<Header>();
    private TypedOutput mOutput;

    public NetworkRequest(String method, String url) {
        mMethod = method;
        mUrl = url;
    }

    /**
     * "GET"、"POST"、"PUT"、"PATCH"、"DELETE"
     */
    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public void resetUrl(String url) {
        mUrl = url;
    }

    public TypedOutput getOutput() {
        return mOutput;
    }

    /**
     * 设置请求体，null 表示没有请求体
     */
    public NetworkRequest output(TypedOutput output) {
        mOutput = output;
        return this;
    }

    public List<Header> getHeaders() {
        return new ArrayList<Header>(mHeaders);
    }

    /**
     * 设置请求头：先去掉同名（不分大小写）的头，value 为 null 时只去掉
     */
    public void setHeader(String name, String value) {
        // Removal goes through the iterator, because removing inside a for-each would throw
        // ConcurrentModificationException. For example, setHeader("accept", "json") on a list
        // holding "Accept: text" leaves a single "accept: json" at the end.
        Iterator<Header> it = mHeaders.iterator();
        while (it.hasNext()) {
            if (it.next().getName().equalsIgnoreCase(name)) {
                it.remove();
            }
        }
        if (value != null) {
            mHeaders.add(new BasicHeader(name, value));
        }
    }

    /**
     * 取请求头的值，没有时返回 null
     */
    public String getHeader(String name) {
        // The first match is the only one, since setHeader keeps one entry per name.
        for (Header header : mHeaders) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }
}
