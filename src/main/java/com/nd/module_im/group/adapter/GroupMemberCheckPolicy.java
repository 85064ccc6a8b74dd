package com.nd.module_im.group.adapter;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群成员选择策略接口
 */
public interface GroupMemberCheckPolicy {

    /**
     * 判断是否是被强制选中，不允许改变的
     * @param gm 被判断的成员
     * @return true 被强制选中，不允许改变; false 可以改变选择状态
     */
    boolean isForceChecked(GroupMember gm);

    /**
     * 判断是否被选中
     * @param gm aGroupMember
     * @return true 被选中; false 未被选中
     */
    boolean isChecked(GroupMember gm);

    /**
     * 判断某一成员是否可选中
     * @param gm 被判断的成员
     * @return true 可选中; false 不可选中
     */
    boolean isCheckable(GroupMember gm);
}
