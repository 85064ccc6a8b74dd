/*
 * Jackson bean for one role, mapping the JSON keys role_id and role_name; unknown keys in the
 * answer are ignored instead of failing the parse.
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A role the user has.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RbacRole {
    @JsonProperty("role_id")
    private String roleId;
    /**
     * Stays null when the answer has no role_name key.
     */
    @JsonProperty("role_name")
    private String roleName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
