package com.nd.sdp.android.ndvotesdk;

/**
 * Scopes a vote request to an organisation or a virtual organisation when the caller names one
 * (ids above 0; -1 names none).
 */
public final class VirtualOrgHelper {

    private VirtualOrgHelper() {
    }

    public static String addVirtualOrg(String url, long orgId, long virtualOrgId) {
        StringBuilder sb = new StringBuilder(url);
        if (orgId > 0) {
            sb.append(url.contains("?") ? '&' : '?').append("org_id=").append(orgId);
        }
        if (virtualOrgId > 0) {
            // This checks the builder, not url, because org_id may have just added the '?'. For
            // example, "votes" with 1 and 2 gives "votes?org_id=1&vorg_id=2".
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?').append("vorg_id=").append(virtualOrgId);
        }
        return sb.toString();
    }
}
