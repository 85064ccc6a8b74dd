package com.nd.module_im.common.utils;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * Lookups in the IM SDK's contacts.
 */
public final class ContactSdkUtil {

    private ContactSdkUtil() {
    }

    /** The user's group of this gid, or null. */
    public static Group getGroupByGid(long gid) {
        // Null when the gid is not among the locally kept groups.
        return MyGroups.getInstance().getLocalGroupByGid(gid);
    }
}
