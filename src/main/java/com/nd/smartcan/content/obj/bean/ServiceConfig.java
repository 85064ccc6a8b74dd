package com.nd.smartcan.content.obj.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A content-service service's settings: download_direct 1 = files are read from the API host,
 * else from the download hosts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceConfig {

    @JsonProperty("service_name")
    private String mServiceName;
    /**
     * Stays 0 when the JSON lacks it, which means download hosts. Unknown fields are ignored.
     */
    @JsonProperty("download_direct")
    private int mDownloadDirect;

    public String getServiceName() {
        return mServiceName;
    }

    public int getDownloadDirect() {
        return mDownloadDirect;
    }
}
