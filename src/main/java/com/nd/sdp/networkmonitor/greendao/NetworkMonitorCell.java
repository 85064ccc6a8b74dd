/*
 * Records one monitored request and is serialized by Jackson into the JSON row that
 * NetMonitorCache keeps. Its snake_case public fields and setters become the JSON keys. It nests
 * carrier info, the phase costs summed over all attempts, and one cost entry per attempt.
 */
package com.nd.sdp.networkmonitor.greendao;

import java.util.List;

/**
 * One monitored request, as it is kept until it is reported.
 */
public class NetworkMonitorCell {

    public String system_version;
    public String app_version;
    public String build_version;
    public String uid;
    public String method;
    public String headers;
    public long size;
    public String hostname;
    public String network_type;
    public long timestamp;
    public long elapsed;
    public int status_code;
    public String url;
    public List<String> stack;
    /**
     * Serialized as a JSON array of carrier and brand objects.
     */
    public List<OperatorInfo> network_info;
    /**
     * Sums the phases across attempts, while cost_detail lists each attempt. Nothing here ties the
     * two together, so whoever fills them must keep them consistent.
     */
    public CostTotal cost_total;
    public List<CostDetail> cost_detail;

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setBuild_version(String build_version) {
        this.build_version = build_version;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The list setters keep the caller's own list, so changes made to it before saving appear in
     * the stored JSON.
     */
    public void setStack(List<String> stack) {
        this.stack = stack;
    }

    public void setNetwork_info(List<OperatorInfo> network_info) {
        this.network_info = network_info;
    }

    public void setCost_total(CostTotal cost_total) {
        this.cost_total = cost_total;
    }

    public void setCost_detail(List<CostDetail> cost_detail) {
        this.cost_detail = cost_detail;
    }
}
