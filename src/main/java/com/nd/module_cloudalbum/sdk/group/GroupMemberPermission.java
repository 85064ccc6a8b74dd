package com.nd.module_cloudalbum.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * What a member may do in a group (the group service's member permissions), e.g.
 * "album_create".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMemberPermission {
    /**
     * Unknown fields in the group service's answer are ignored (see the class annotation).
     */
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("permissions")
    private String[] permissions;

    /**
     * Null when the answer has no "permissions". The array itself is returned, not a copy.
     */
    public String[] getPermissions() {
        return permissions;
    }

    /**
     * For logs, e.g. "7 [album_create]". A missing list prints as "null".
     */
    public String getSummary() {
        return uid + " " + Arrays.toString(permissions);
    }
}
