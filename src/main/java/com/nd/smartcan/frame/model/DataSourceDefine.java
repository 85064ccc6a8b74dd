/*
 * Mutable holder of a request address template and a cache lifetime in seconds; each with method
 * sets one field and returns the same object, so setup can be chained.
 */
package com.nd.smartcan.frame.model;

/**
 * 带缓存的数据源定义：请求地址模板（可带 ${名字} 占位符）和缓存有效期（秒）。
 * 有效期不大于 0 时缓存的数据总算过期（先给缓存，再从服务端取）
 */
public class DataSourceDefine {

    private String mApi;
    private int mExpire;

    public DataSourceDefine() {
    }

    public DataSourceDefine(String api, int expire) {
        mApi = api;
        mExpire = expire;
    }

    public DataSourceDefine withApi(String api) {
        mApi = api;
        return this;
    }

    /**
     * The value is stored as given, with no range check, so zero or negative values are kept as
     * they are.
     */
    public DataSourceDefine withExpire(int expireSeconds) {
        mExpire = expireSeconds;
        return this;
    }

    public String getApi() {
        return mApi;
    }

    public void setApi(String api) {
        mApi = api;
    }

    public int getExpire() {
        return mExpire;
    }

    public void setExpire(int expireSeconds) {
        mExpire = expireSeconds;
    }
}
