package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The content service's download hosts, for public and for private files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadHost {

    /**
     * Null when the key is missing, with no empty-list default as DataHosts has. Callers must
     * handle null.
     */
    @JsonProperty("public")
    private List<String> mPublic;
    @JsonProperty("private")
    private List<String> mPrivate;

    public List<String> getPublic() {
        return mPublic;
    }

    public List<String> getPrivate() {
        return mPrivate;
    }
}
