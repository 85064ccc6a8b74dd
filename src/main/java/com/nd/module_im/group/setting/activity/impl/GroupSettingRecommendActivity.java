/*
 * Builds the group settings screen as six blocks of setting items and opens it for a group id
 * passed in the "group_id" extra. Each generateBlock method returns a new list for one block.
 * Items are chosen from the viewer's role (mRoleInfo), from conversation switches keyed by
 * mGroupId, and from a reporting flag in module config. Both fields are inherited, so they must
 * hold values before any block is generated. startIfGroupExists checks the local group cache first
 * and opens nothing when the group is missing.
 */
package com.nd.module_im.group.setting.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.im.extend.interfaces.view.settingitem.IGroupSettingItem;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.setting.activity.GroupSettingBaseActivity;
import com.nd.module_im.group.setting.item.impl.ChatImageItem;
import com.nd.module_im.group.setting.item.impl.ClearHistoryItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingAdItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGetHistoryMsgItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupAvatarItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNameItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNumberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupShareItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingMemberItem;
import com.nd.module_im.group.setting.item.impl.ReportGroupItem;
import com.nd.module_im.group.setting.item.impl.AddToDesktopItem;
import com.nd.module_im.group.setting.item.impl.StartChatItem;
import com.nd.module_im.group.setting.item.impl.TopConversationItem;
import com.nd.module_im.im.bean.ChatType;
import com.nd.module_im.im.util.ConversationSwitchHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 群设置页面
 */
public class GroupSettingRecommendActivity extends GroupSettingBaseActivity {

    /**
     * @param gid      群id
     */
    public static void startForResult(Activity activity, long gid) {
        // Starts with request code 0, so the caller's onActivityResult receives requestCode 0 when
        // this page returns.
        Intent intent = new Intent(activity, GroupSettingRecommendActivity.class);
        intent.putExtra("group_id", gid);
        activity.startActivityForResult(intent, 0);
    }

    public static void startIfGroupExists(Context context, long gid) {

        Group group = null;
        // Only the locally cached group list is consulted, so a group not yet present on the
        // device counts as missing and the page is not opened.
        group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        if (group != null) {
            Intent intent = new Intent(context, GroupSettingRecommendActivity.class);
            // A non-Activity context has no task of its own, so startActivity from it needs
            // FLAG_ACTIVITY_NEW_TASK; an activity context starts the page in its current task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("group_id", gid);
            context.startActivity(intent);
        } else {
            // The missing-group branch logs the id and shows a toast; the text is read from the
            // global application context, while the toast itself uses the passed context.
            Logger.d("chatLog", "group is disappeared:" + gid);
            ToastUtils.display(context, IMGlobalVariable.getContext().getString(R.string.im_chat_not_found_group_detail));
        }

    }

    @Override
    protected List<IGroupSettingItem> generateBlockOneData(Map<String, Object> params) {
        // 成员列表
        List<IGroupSettingItem> list = new ArrayList<>();
        list.add(new GroupSettingGroupMemberItem(this));
        return list;
    }

    /**
     * 例如：群号、群名、群头像、分享
     */
    @Override
    protected List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> params) {
        List<IGroupSettingItem> list = new ArrayList<>();
        list.add(new GroupSettingGroupNumberItem(this));

        IGroupSettingItem groupNameItem = new GroupSettingGroupNameItem(this); //群名称
        // Name and avatar items are listed for every viewer, but each is marked operable only when
        // the viewer's role allows editing group info.
        groupNameItem.setOperable(mRoleInfo.isAllowEditInfo());
        list.add(groupNameItem);

        IGroupSettingItem groupAvatarItem = new GroupSettingGroupAvatarItem(this);  //群头像
        groupAvatarItem.setOperable(mRoleInfo.isAllowEditInfo());
        list.add(groupAvatarItem);
        list.add(new GroupSettingGroupShareItem(this));

        return list;
    }

    /**
     * 例如：消息免打扰
     */
    @Override
    protected List<IGroupSettingItem> generateBlockThreeData(Map<String, Object> params) {

        List<IGroupSettingItem> list = new ArrayList<>();
        // The top item appears when topping is allowed for group chats or when this group's
        // conversation is already topped, so an already-topped group keeps the item after topping
        // is disallowed; disallowed and not topped gives no item.
        if (ConversationSwitchHelper.isTopConversationAllowed(ChatType.group) || ConversationSwitchHelper.isConversationTopped(mGroupId)) {
            list.add(new TopConversationItem(this)); //消息置顶
        }
        // Do-not-disturb follows the same rule: the item shows if muting is allowed for groups or
        // this group is already muted.
        if (ConversationSwitchHelper.isDisturbConversationAllowed(ChatType.group) || ConversationSwitchHelper.isConversationNoDisturb(mGroupId)) {
            list.add(new GroupSettingAdItem(this)); // 免打扰
        }
        return list;
    }

    /**
     * 例如：清空聊天记录
     */
    @Override
    protected List<IGroupSettingItem> generateBlockFourData(Map<String, Object> params) {
        List<IGroupSettingItem> list = new ArrayList<>();
        list.add(new StartChatItem(this));
        list.add(new GroupSettingGetHistoryMsgItem(this));//获取历史消息
        list.add(new ChatImageItem(this));//图片
        list.add(new ClearHistoryItem(this));
        list.add(new AddToDesktopItem(this)); //添加到桌面

        // The report entry is added only when module config enables reporting, and it is the one
        // item here built with the group id.
        if(IMComConfig.isReportAvailable()){
            list.add(new ReportGroupItem(this,mGroupId)); // 举报
        }

        return list;
    }

    /**
     * 例如：导航到某个页面
     */
    @Override
    protected List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> params) {
        // Returns an empty list rather than null, so this block contributes no items.
        List<IGroupSettingItem> list = new ArrayList<>();
        return list;
    }

    /**
     * 例如：认领下属
     */
    @Override
    protected List<IGroupSettingItem> generateBlockSixData(Map<String, Object> params) {
        List<IGroupSettingItem> list = new ArrayList<>();
        // 管员或普通成员
        if (!mRoleInfo.isOwner()) {
            list.add(new GroupSettingMemberItem(this));
        }
        return list;
    }

}
