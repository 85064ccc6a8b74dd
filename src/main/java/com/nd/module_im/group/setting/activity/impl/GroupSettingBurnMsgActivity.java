/*
 * Builds the settings screen for a burn-after-reading group by supplying six ordered item lists to
 * GroupSettingBaseActivity through the generateBlock*Data methods, each given the group profile
 * map. Each generator reads the inherited mRoleInfo and mGroupId, plus the global IMComConfig and
 * ConversationSwitchHelper switches, to decide which items appear. Those fields must be set before
 * any block is generated. The static start methods pass the group id in the "group_id" extra, and
 * start first checks that the group is in the local cache.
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
import com.nd.module_im.group.setting.item.impl.AddMemberItem;
import com.nd.module_im.group.setting.item.impl.AddToDesktopItem;
import com.nd.module_im.group.setting.item.impl.ClearHistoryItem;
import com.nd.module_im.group.setting.item.impl.DismissGroupItem;
import com.nd.module_im.group.setting.item.impl.GroupLevelItem;
import com.nd.module_im.group.setting.item.impl.GroupRoleListItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingAdItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupAdItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupIntroItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNameItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNoticeItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupNumberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupRoleItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupTagItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingOwnerPolicyItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingQrCodeItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingRequestPolicyItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingTransferGroupItem;
import com.nd.module_im.group.setting.item.impl.InvitationItem;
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
 * 阅后即焚群设置
 *
 */
public class GroupSettingBurnMsgActivity extends GroupSettingBaseActivity {

    public GroupSettingBurnMsgActivity() {
        // never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	/**
	 * 方便传参的跳转
	 * @param activity
	 * @param id
	 */
    public static void startForResult(Activity activity, long id){
    	Intent intent = new Intent(activity, GroupSettingBurnMsgActivity.class);
    	intent.putExtra("group_id", id);
        activity.startActivityForResult(intent,0);
    }

    /**
     * 方便传参的跳转
     * @param context
     * @param id
     */
    public static void start(Context context,long id){
        // Only a group present in the local cache opens the screen. Otherwise the id is logged, a
        // not-found toast is shown and nothing starts.
        if (_IMManager.instance.getMyGroups().getLocalGroupByGid(id) != null){
            Intent intent = new Intent(context, GroupSettingBurnMsgActivity.class);
            // A non-Activity context such as an application context has no task to join, so
            // FLAG_ACTIVITY_NEW_TASK is added. An Activity context keeps the screen in its own
            // task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("group_id", id);
            context.startActivity(intent);
        }else{
            Logger.d("chatLog", "group is disappeared:" + id);

            ToastUtils.display(context,
                    IMGlobalVariable.getContext().getString(R.string.im_chat_not_found_group_detail));
        }
    }

	@Override
	protected List<IGroupSettingItem> generateBlockOneData(Map<String, Object> groupProfile) {
		List<IGroupSettingItem> mList = new ArrayList<>();

		mList.add(new GroupSettingGroupMemberItem(this));

		// The profile must hold a Boolean under "invite_policy", which the cast unboxes. A false
		// policy gives inviteJoin true, so AddMemberItem appears for every role. With true it
		// appears only when the role allows inviting.
		boolean inviteJoin = !(boolean)groupProfile.get("invite_policy");

		if (inviteJoin || mRoleInfo.isAllowInvite()) {

			mList.add(new AddMemberItem(this));
		}

		// The transfer item is shown to the owner only.
		if(mRoleInfo.isOwner()){
			mList.add(new GroupSettingTransferGroupItem(this,this));
		}

		mList.add(new GroupRoleListItem(this));

		return mList;
	}

	@Override
	protected List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> groupProfile) {
		List<IGroupSettingItem> mList = new ArrayList<>();

		mList.add(new GroupSettingGroupNumberItem(this));

		// Blocks the calling thread until the config observable emits its first value, then reads
		// that value as a Boolean.
		if ((boolean) IMComConfig.isUseGroupLevelFunction().toBlocking().first()){
			mList.add(new GroupLevelItem(this));
		}
		mList.add(new GroupSettingGroupTagItem(this));

		mList.add(new GroupSettingGroupIntroItem(this));
		mList.add(new GroupSettingGroupNoticeItem(this));
		// The name item is always listed, but it is operable only when the role may edit group
		// info.
		IGroupSettingItem groupNameItem = new GroupSettingGroupNameItem(this);
		groupNameItem.setOperable(mRoleInfo.isAllowEditInfo());
		mList.add(groupNameItem);
		mList.add(new GroupSettingGroupRoleItem(this));

		if (IMComConfig.isQrCodeAvailable()) {
			mList.add(new GroupSettingQrCodeItem(this));
		}
		// && binds tighter than ||, so this reads (delete-AD right and ads available) or
		// (operate-AD right, ads available and app list available). For example, a role with only
		// the operate right sees the item only when the app list is also available.
		if ((mRoleInfo.isAllowDeleteGroupAD() && IMComConfig.isGroupAdAvailable() ||
				(mRoleInfo.isAllowOperateGroupAD() && IMComConfig.isGroupAdAvailable() && IMComConfig.isAppListAvailable()))){
			mList.add(new GroupSettingGroupAdItem(this));
		}
		mList.add(new InvitationItem(this));
		return mList;
	}

	@Override
	protected List<IGroupSettingItem> generateBlockThreeData(Map<String, Object> groupProfile) {
		List<IGroupSettingItem> mList = new ArrayList<>();
		// Either switch is enough, so a conversation that is already topped keeps
		// TopConversationItem even when topping is not allowed for groups.
		if (ConversationSwitchHelper.isTopConversationAllowed(ChatType.group) || ConversationSwitchHelper.isConversationTopped(mGroupId)){
			mList.add(new TopConversationItem(this));
		}
		// The same pattern applies here: an existing no-disturb state keeps GroupSettingAdItem
		// listed even when group no-disturb is not allowed.
		if (ConversationSwitchHelper.isDisturbConversationAllowed(ChatType.group) || ConversationSwitchHelper.isConversationNoDisturb(mGroupId)){
			mList.add(new GroupSettingAdItem(this));
		}
		return mList;
	}

	@Override
	protected List<IGroupSettingItem> generateBlockFourData(Map<String, Object> groupProfile) {
		List<IGroupSettingItem> mList = new ArrayList<>();

		mList.add(new StartChatItem(this));
		mList.add(new ClearHistoryItem(this));
		mList.add(new AddToDesktopItem(this));
		return mList;
	}

	@Override
	protected List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> groupProfile) {
		List<IGroupSettingItem> mList = new ArrayList<>();

		if (mRoleInfo.isAllowSetRequestPolicy()) {
			mList.add(new GroupSettingRequestPolicyItem(this));
		}

		if (mRoleInfo.isOwner()){
			mList.add(new GroupSettingOwnerPolicyItem(this));
		}

		return mList;
	}

	@Override
	protected List<IGroupSettingItem> generateBlockSixData(Map<String, Object> groupProfile) {
		List<IGroupSettingItem> mList = new ArrayList<>();

		// Exactly one of the two items is added, chosen by isOwner(): non-owners get
		// GroupSettingMemberItem and the owner gets DismissGroupItem.
		if (!mRoleInfo.isOwner()){
			mList.add(new GroupSettingMemberItem(this));
		}

		if (mRoleInfo.isOwner()){
			mList.add(new DismissGroupItem(this));
		}

		return mList;
	}
}
