package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.group.GroupBaseInfo;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * What the album reads of IM groups.
 */
public final class ImGroupUtil {
    private static final String TAG = "ImGroupUtil";

    private ImGroupUtil() {
    }

    /**
     * @return the group as IM keeps it on the device, or null when IM has no such group
     */
    public static GroupBaseInfo getGroupBaseInfoFromIM(Context context, String groupId, String pspKey) {
        // groupId must be a decimal number; other text is logged and gives null.
        try {
            Group group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(groupId));
            if (group == null) {
                return null;
            }
            // Only the group name is filled in from IM.
            GroupBaseInfo info = new GroupBaseInfo();
            info.setGname(group.getGroupName());
            return info;
        } catch (NumberFormatException e) {
            Log.w(TAG, "getGroupBaseInfoFromIM " + groupId, e);
            return null;
        }
    }
}
