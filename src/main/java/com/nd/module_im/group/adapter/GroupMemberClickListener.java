/*
 * Callback that receives a single GroupMember through onGroupMemberClick.
 */
package com.nd.module_im.group.adapter;

import nd.sdp.android.im.sdk.group.GroupMember;

public interface GroupMemberClickListener {
    void onGroupMemberClick(GroupMember groupMember);
}
