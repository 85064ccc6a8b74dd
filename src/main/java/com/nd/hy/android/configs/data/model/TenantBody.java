package com.nd.hy.android.configs.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A tenant as the tenant service answers it for one of its services.
 */
public class TenantBody {

    @SerializedName("tenant_id")
    private String tenantId;

    /**
     * Null when the service's answer has no "biz_type", since Gson leaves absent fields unset.
     */
    @SerializedName("biz_type")
    private String bizType;

    public String getTenantId() {
        return tenantId;
    }

    public String getBizType() {
        return bizType;
    }
}
