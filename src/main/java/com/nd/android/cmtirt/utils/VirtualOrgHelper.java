package com.nd.android.cmtirt.utils;

/**
 * Adds the organisation the request is made for to a service address: org_id and vorg_id query
 * parameters, each only when it is 0 or more (-1 means none).
 */
public final class VirtualOrgHelper {

    private VirtualOrgHelper() {
    }

    public static String addVirtualOrg(StringBuilder uri, long orgId, long virtualOrgId) {
        if (orgId >= 0) {
            // Appends to the caller's builder in place. For example, "/x" with 5 and 7 gives
            // "/x?org_id=5&vorg_id=7", and a '?' already present gives '&'.
            uri.append(uri.indexOf("?") < 0 ? '?' : '&').append("org_id=").append(orgId);
        }
        if (virtualOrgId >= 0) {
            uri.append(uri.indexOf("?") < 0 ? '?' : '&').append("vorg_id=").append(virtualOrgId);
        }
        return uri.toString();
    }
}
