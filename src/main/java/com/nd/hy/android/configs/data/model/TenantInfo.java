package com.nd.hy.android.configs.data.model;

/**
 * A tenant of the e-learning services: its business type, project id and (secret) app key; any
 * of them may be empty.
 */
public class TenantInfo {

    private final String bizType;
    private final String projectId;
    private final String appkey;

    /**
     * Nothing is checked here. SwitchTransfersPageActivity passes only a project id and leaves the
     * business type and key null.
     */
    public TenantInfo(String bizType, String projectId, String appkey) {
        this.bizType = bizType;
        this.projectId = projectId;
        this.appkey = appkey;
    }

    public String getBizType() {
        return bizType;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getAppkey() {
        return appkey;
    }
}
