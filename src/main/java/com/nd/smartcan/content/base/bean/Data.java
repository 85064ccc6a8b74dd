package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The host lists of the content service: plain and for SSL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {

    /**
     * Null when the reply has no "hosts" key; mSslHosts is likewise null without "ssl_hosts".
     */
    @JsonProperty("hosts")
    private DataHosts mHosts;
    @JsonProperty("ssl_hosts")
    private DataHosts mSslHosts;

    public DataHosts getHosts() {
        return mHosts;
    }

    public DataHosts getSslHosts() {
        return mSslHosts;
    }
}
