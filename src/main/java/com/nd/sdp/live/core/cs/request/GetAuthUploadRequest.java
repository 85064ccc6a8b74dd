package com.nd.sdp.live.core.cs.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * Asks the live service for a credential to upload a file to the content service: where to.
 */
public class GetAuthUploadRequest extends MarsNetEntity {

    /**
     * The content-service path the credential is asked for, sent as the JSON property path.
     */
    @JsonProperty("path")
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
