/*
 * Holds one request attempt's phase timings in public fields. Jackson serializes it within the
 * cached request JSON, and the field names serve as the keys.
 */
package com.nd.sdp.networkmonitor.greendao;

/**
 * The time (ms) each phase of one attempt of a request took.
 */
public class CostDetail {

    public String url;
    /**
     * Serialized as client_block, while CostTotal names the same phase block.
     */
    public int client_block;
    public int dns;
    public int tssl;
    public int first;
    public int end;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setClient_block(int client_block) {
        this.client_block = client_block;
    }

    public void setDns(int dns) {
        this.dns = dns;
    }

    public void setTssl(int tssl) {
        this.tssl = tssl;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
