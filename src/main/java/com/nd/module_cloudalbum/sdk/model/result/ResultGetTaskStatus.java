package com.nd.module_cloudalbum.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * State of the user's ERP selfie task: 0 none, else the state the ERP service gave; with the photos sent and whether they are originals.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetTaskStatus implements Serializable {
    /**
     * 0 when the JSON has no status, which reads as no task.
     */
    @JsonProperty("status")
    private int status;
    /**
     * false when the JSON does not have it.
     */
    @JsonProperty("original")
    private boolean original;
    /**
     * Read from "path_list"; null when absent.
     */
    @JsonProperty("path_list")
    private List<String> pathList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }
}
