package com.nd.hy.android.configs.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app key of a project, as the e-learning business service answers it.
 */
public class ProjectKey {

    @SerializedName("project_id")
    private String projectId;

    /**
     * Read from "secret_key"; it stays null when the answer lacks it.
     */
    @SerializedName("secret_key")
    private String secretKey;

    public String getProjectId() {
        return projectId;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
