/*
 * Jackson target for the service's host lists, filled field by field through the JsonProperty
 * names since there are no setters. The lists start empty, so a key missing from the JSON leaves
 * an empty list, while mDownload stays null. Getters return the fields themselves, so a caller
 * changing a list changes this object.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The content service's hosts ("host[:port]" or full addresses) by use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataHosts {

    @JsonProperty("api")
    private List<String> mApi = new ArrayList<>();
    @JsonProperty("upload")
    private List<String> mUpload = new ArrayList<>();
    @JsonProperty("download")
    private DownloadHost mDownload;
    @JsonProperty("protection_api")
    private List<String> mProtectionApi = new ArrayList<>();
    @JsonProperty("protection_download")
    private List<String> mProtectionDownload = new ArrayList<>();

    public List<String> getApi() {
        return mApi;
    }

    public List<String> getUpload() {
        return mUpload;
    }

    public DownloadHost getDownload() {
        return mDownload;
    }

    public List<String> getProtectionApi() {
        return mProtectionApi;
    }

    public List<String> getProtectionDownload() {
        return mProtectionDownload;
    }
}
