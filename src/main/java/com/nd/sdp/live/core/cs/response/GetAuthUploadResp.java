package com.nd.sdp.live.core.cs.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * A credential to upload a file to the content service: its session and the path it may write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAuthUploadResp extends MarsNetEntity {

    /**
     * No setters: Jackson fills both fields through their annotations, and they stay null when the
     * service omits them.
     */
    @JsonProperty("session")
    private String session;

    @JsonProperty("path")
    private String path;

    public String getSession() {
        return session;
    }

    public String getPath() {
        return path;
    }
}
