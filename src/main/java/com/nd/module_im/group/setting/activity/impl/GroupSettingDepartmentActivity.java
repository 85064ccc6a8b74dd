/*
 * Builds the settings screen for a department group by filling the six blocks that
 * GroupSettingBaseActivity requests through the generateBlock*Data methods, each given the group
 * profile map. Group name and avatar are marked non-operable for every role. Block five yields
 * null, and block six depends on the member's add type rather than ownership. Several items are
 * added through protected add*Item helpers, so a subclass can override single entries without
 * rewriting a whole block. start checks the local group cache before launching with the id in the
 * "group_id" extra, while startForResult launches directly with request code 0.
 */
package com.nd.module_im.group.setting.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.im.extend.interfaces.view.settingitem.IGroupSettingItem;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.item.impl.AddMemberItem;
import com.nd.module_im.group.setting.item.impl.AddToDesktopItem;
import com.nd.module_im.group.setting.item.impl.ChatImageItem;
import com.nd.module_im.group.setting.item.impl.ClearHistoryItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingAdItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGetHistoryMsgItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupAdItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupAvatarItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupIntroItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNameItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNoticeItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNumberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupRoleItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupShareItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingQrCodeItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingTransferGroupItem;
import com.nd.module_im.group.setting.item.impl.ReportGroupItem;
import com.nd.module_im.group.setting.item.impl.StartChatItem;
import com.nd.module_im.group.setting.item.impl.TopConversationItem;
import com.nd.module_im.im.bean.ChatType;
import com.nd.module_im.im.util.ConversationSwitchHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;

/**
 * 部门群群设置Activity
 */
public class GroupSettingDepartmentActivity extends GroupSettingBaseActivity {

    public GroupSettingDepartmentActivity() {
        // never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 方便传参的跳转(startActivityForResult)
     *
     * @param activity Activity
     * @param id       群id
     */
    public static void startForResult(Activity activity, long id) {
        // Skips the local cache check that start performs; the result returns under request code
        // 0.
        Intent intent = new Intent(activity, GroupSettingDepartmentActivity.class);
        intent.putExtra("group_id", id);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 方便传参的跳转
     *
     * @param context Context
     * @param id      群id
     */
    public static void start(Context context, long id) {
        // A group missing from the local cache is only logged and reported by a toast; no screen
        // opens.
        if (_IMManager.instance.getMyGroups().getLocalGroupByGid(id) != null) {
            Intent intent = new Intent(context, GroupSettingDepartmentActivity.class);
            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; Activity
            // contexts stay in the current task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("group_id", id);
            context.startActivity(intent);
        } else {
            Logger.d("chatLog", "group is disappeared:" + id);

            ToastUtils.display(context,
                    IMGlobalVariable.getContext().getString(R.string.im_chat_not_found_group_detail));
        }
    }

    /**
     * 生成第一模块数据
     *
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    @Keep
    protected List<IGroupSettingItem> generateBlockOneData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();
        addGroupMemberItem(mList);
        // The profile must hold a Boolean under "invite_policy" for this unboxing cast. A false
        // policy shows AddMemberItem to everyone, while true shows it only when the role allows
        // inviting.
        boolean inviteJoin = !(boolean) groupProfile.get("invite_policy");
        if (inviteJoin || mRoleInfo.isAllowInvite()) {
            addAddMemberItem(mList);
        }
        // The transfer item is added for the owner only. This block adds no GroupRoleListItem.
        if (mRoleInfo.isOwner()) {
            addGroupTransferItem(mList);
        }
        return mList;
    }

    /**
     * 增加群成员Item
     *
     * @param mList 配置列表
     */
    protected void addAddMemberItem(@NonNull List<IGroupSettingItem> mList) {
        // generateBlockOneData calls this hook only when inviting is permitted. An override that
        // adds nothing removes the add-member entry.
        mList.add(new AddMemberItem(this));
    }

    /**
     * 增加转让群Item
     *
     * @param mList 配置列表
     */
    protected void addGroupTransferItem(@NonNull List<IGroupSettingItem> mList) {
        // This hook is reached only for the owner, and it passes this activity as both constructor
        // arguments.
        mList.add(new GroupSettingTransferGroupItem(this, this));
    }

    /**
     * 增加群成员Item
     *
     * @param mList 配置列表
     */
    protected void addGroupMemberItem(@NonNull List<IGroupSettingItem> mList) {
        // This hook adds the member list entry, which is always first in block one whatever the
        // role.
        mList.add(new GroupSettingGroupMemberItem(this));
    }

    /**
     * 生成第二模块数据
     *
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    @Keep
    protected List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();
        mList.add(new GroupSettingGroupNumberItem(this));
        mList.add(new GroupSettingGroupIntroItem(this));
        mList.add(new GroupSettingGroupNoticeItem(this));
        IGroupSettingItem groupNameItem = new GroupSettingGroupNameItem(this);
        // Name and avatar are fixed to non-operable here for every role, instead of following
        // isAllowEditInfo.
        groupNameItem.setOperable(false);
        mList.add(groupNameItem);
        IGroupSettingItem groupAvatarItem = new GroupSettingGroupAvatarItem(this);
        groupAvatarItem.setOperable(false);
        mList.add(groupAvatarItem);
        mList.add(new GroupSettingGroupShareItem(this));
        mList.add(new GroupSettingGroupRoleItem(this));
        if (IMComConfig.isQrCodeAvailable()) {
            mList.add(new GroupSettingQrCodeItem(this));
        }
        // && binds before ||, so the item shows for (delete-AD right and ads available) or
        // (operate-AD right, ads available and app list available). When ads are unavailable,
        // neither side can hold.
        if ((mRoleInfo.isAllowDeleteGroupAD() && IMComConfig.isGroupAdAvailable() ||
                (mRoleInfo.isAllowOperateGroupAD() && IMComConfig.isGroupAdAvailable() && IMComConfig.isAppListAvailable()))) {
            mList.add(new GroupSettingGroupAdItem(this));
        }
        return mList;
    }

    /**
     * 生成第三模块数据
     *
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    @Keep
    protected List<IGroupSettingItem> generateBlockThreeData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();
        // Either switch alone is enough, so a conversation that is already topped keeps
        // TopConversationItem even when group topping is not allowed.
        if (ConversationSwitchHelper.isTopConversationAllowed(ChatType.group) || ConversationSwitchHelper.isConversationTopped(mGroupId)) {
            mList.add(new TopConversationItem(this));
        }
        // Likewise, an existing no-disturb state keeps GroupSettingAdItem listed when group
        // no-disturb is not allowed.
        if (ConversationSwitchHelper.isDisturbConversationAllowed(ChatType.group) || ConversationSwitchHelper.isConversationNoDisturb(mGroupId)) {
            mList.add(new GroupSettingAdItem(this));
        }
        return mList;
    }

    /**
     * 生成第四模块数据
     *
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    @Keep
    protected List<IGroupSettingItem> generateBlockFourData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();
        mList.add(new StartChatItem(this));
        // The history and report entries go through overridable hooks, and the report hook is
        // called only when IMComConfig enables reporting.
        addGetHistoryMsgItem(mList);
        mList.add(new ChatImageItem(this));
        mList.add(new ClearHistoryItem(this));
        mList.add(new AddToDesktopItem(this));
        if (IMComConfig.isReportAvailable()) {
            addReportMsgItem(mList);
        }
        return mList;
    }

    /**
     * 增加查看聊天记录Item
     *
     * @param mList 配置列表
     */
    protected void addGetHistoryMsgItem(@NonNull List<IGroupSettingItem> mList) {
        mList.add(new GroupSettingGetHistoryMsgItem(this));
    }

    /**
     * 增加举报消息Item
     *
     * @param mList 配置列表
     */
    protected void addReportMsgItem(@NonNull List<IGroupSettingItem> mList) {
        // Hands the inherited mGroupId to the item together with this activity.
        mList.add(new ReportGroupItem(this, mGroupId));
    }

    /**
     * 生成第五模块数据
     *
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    @Keep
    protected List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> groupProfile) {
        // Returns null rather than an empty list, unlike every other generator in this class.
        return null;
    }

    /**
     * 生成第六模块数据
     *
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    @Keep
    protected List<IGroupSettingItem> generateBlockSixData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();
        // mGroupMember must be set before this block is built. GroupSettingMemberItem is omitted
        // only when the add type equals 3; any other value, including 0, adds it.
        if (mGroupMember.getAddType() != 3) {
            mList.add(new GroupSettingMemberItem(this));
        }
        return mList;
    }
}
