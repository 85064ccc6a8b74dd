/*
 * Builds the settings screen for an ordinary discussion group by supplying the six item lists that
 * GroupSettingBaseActivity requests through the generateBlock*Data methods, each given the group
 * profile map. Item choice follows the inherited mRoleInfo, the conversation switches for mGroupId
 * and global IMComConfig flags. Transfer, owner policy and dismissal are owner-only. The activity
 * also implements ActivityResultListener: onActivityResult walks the inherited mBlockList and
 * hands each result to every item that listens for results. start checks the local group cache
 * before launching, while startForResult launches directly with request code 0.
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
import com.nd.module_im.group.setting.block.SettingBlock;
import com.nd.module_im.group.setting.callback.ActivityResultListener;
import com.nd.module_im.group.setting.item.impl.AddMemberItem;
import com.nd.module_im.group.setting.item.impl.AddToDesktopItem;
import com.nd.module_im.group.setting.item.impl.ChatImageItem;
import com.nd.module_im.group.setting.item.impl.ClearHistoryItem;
import com.nd.module_im.group.setting.item.impl.DismissGroupItem;
import com.nd.module_im.group.setting.item.impl.GroupLevelItem;
import com.nd.module_im.group.setting.item.impl.GroupRoleListItem;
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
import com.nd.module_im.group.setting.item.impl.GroupSettingGroupTagItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingMemberItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingOwnerPolicyItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingQrCodeItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingRequestPolicyItem;
import com.nd.module_im.group.setting.item.impl.GroupSettingTransferGroupItem;
import com.nd.module_im.group.setting.item.impl.InvitationItem;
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
 * 普通讨论群群设置Activity
 */
public class GroupSettingNormalActivity extends GroupSettingBaseActivity implements ActivityResultListener{

    public GroupSettingNormalActivity() {
        // never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 方便传参的跳转(startActivityForResult)
     * @param activity Activity
     * @param id 群id
     */
    public static void startForResult(Activity activity, long id){
    	// There is no cache lookup here, and the result comes back under request code 0.
    	Intent intent = new Intent(activity, GroupSettingNormalActivity.class);
    	intent.putExtra("group_id", id);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 方便传参的跳转
     * @param context Context
     * @param id 群id
     */
    public static void start(Context context, long id){
        // If the group is not in the local cache, the id is logged and a toast is shown instead of
        // launching.
        if (_IMManager.instance.getMyGroups().getLocalGroupByGid(id) != null){
            Intent intent = new Intent(context, GroupSettingNormalActivity.class);
            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to avoid an
            // exception.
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

    /**
     * 生成第一模块数据
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    protected List<IGroupSettingItem> generateBlockOneData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();

        mList.add(new GroupSettingGroupMemberItem(this));

        // The profile must contain a Boolean under "invite_policy" for this unboxing cast. A false
        // policy means AddMemberItem is offered to everyone.
        boolean inviteJoin = !(boolean)groupProfile.get("invite_policy");

        // Only this block tolerates a null mRoleInfo. A null role falls back to the profile policy
        // alone, so with invite_policy true and no role info, neither AddMemberItem nor the
        // transfer item is added.
        if (inviteJoin || (mRoleInfo != null && mRoleInfo.isAllowInvite())) {
            mList.add(new AddMemberItem(this));
        }

        if(mRoleInfo != null && mRoleInfo.isOwner()){
            mList.add(new GroupSettingTransferGroupItem(this, this));
        }

        // The role list item is added for every role, after the optional items.
        mList.add(new GroupRoleListItem(this));

        return mList;
    }

    /**
     * 生成第二模块数据
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    protected List<IGroupSettingItem> generateBlockTwoData(Map<String, Object> groupProfile){
        List<IGroupSettingItem> mList = new ArrayList<>();

        mList.add(new GroupSettingGroupNumberItem(this));
        // Blocks the calling thread until the config observable emits its first value, which is
        // then read as a Boolean.
        if ((boolean) IMComConfig.isUseGroupLevelFunction().toBlocking().first()){
            mList.add(new GroupLevelItem(this));
        }
        mList.add(new GroupSettingGroupTagItem(this));
        mList.add(new GroupSettingGroupIntroItem(this));
        mList.add(new GroupSettingGroupNoticeItem(this));
        // Name and avatar share one rule: both are always listed, but each is operable only when
        // the role may edit group info.
        IGroupSettingItem groupNameItem = new GroupSettingGroupNameItem(this);
        groupNameItem.setOperable(mRoleInfo.isAllowEditInfo());
        mList.add(groupNameItem);
        IGroupSettingItem groupAvatarItem = new GroupSettingGroupAvatarItem(this);
        groupAvatarItem.setOperable(mRoleInfo.isAllowEditInfo());
        mList.add(groupAvatarItem);
        mList.add(new GroupSettingGroupShareItem(this));
        mList.add(new GroupSettingGroupRoleItem(this));

        if (IMComConfig.isQrCodeAvailable()) {
            mList.add(new GroupSettingQrCodeItem(this));
        }

        // && binds tighter than ||, so this reads (delete-AD right and ads available) or
        // (operate-AD right, ads available and app list available). A role holding only the delete
        // right therefore does not need the app list to be available.
        if ((mRoleInfo.isAllowDeleteGroupAD() && IMComConfig.isGroupAdAvailable() ||
                (mRoleInfo.isAllowOperateGroupAD() && IMComConfig.isGroupAdAvailable() && IMComConfig.isAppListAvailable()))){
            mList.add(new GroupSettingGroupAdItem(this));
        }

        mList.add(new InvitationItem(this));
        return mList;
    }

    /**
     * 生成第三模块数据
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    protected List<IGroupSettingItem> generateBlockThreeData(Map<String, Object> groupProfile){
        List<IGroupSettingItem> mList = new ArrayList<>();
        // Either switch is enough, so an already topped conversation keeps its item even when
        // group topping is not allowed.
        if (ConversationSwitchHelper.isTopConversationAllowed(ChatType.group) || ConversationSwitchHelper.isConversationTopped(mGroupId)){
            mList.add(new TopConversationItem(this));
        }
        // An existing no-disturb state likewise keeps GroupSettingAdItem listed when group
        // no-disturb is not allowed.
        if (ConversationSwitchHelper.isDisturbConversationAllowed(ChatType.group) || ConversationSwitchHelper.isConversationNoDisturb(mGroupId)){
            mList.add(new GroupSettingAdItem(this));
        }

        return mList;
    }

    /**
     * 生成第四模块数据
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    protected List<IGroupSettingItem> generateBlockFourData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();

        mList.add(new StartChatItem(this));
        mList.add(new GroupSettingGetHistoryMsgItem(this));
        mList.add(new ChatImageItem(this));
        mList.add(new ClearHistoryItem(this));
        mList.add(new AddToDesktopItem(this));
        // The report entry comes last and is added only when IMComConfig enables reporting.
        if (IMComConfig.isReportAvailable()) {
            mList.add(new ReportGroupItem(this, mGroupId));
        }
        return mList;
    }

    /**
     * 生成第五模块数据
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    protected List<IGroupSettingItem> generateBlockFiveData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();

        // Request policy follows its own role right, while the owner policy item depends on
        // ownership alone; an owner without that right gets only the owner policy item.
        if (mRoleInfo.isAllowSetRequestPolicy()) {
            mList.add(new GroupSettingRequestPolicyItem(this));
        }

        if (mRoleInfo.isOwner()){
            mList.add(new GroupSettingOwnerPolicyItem(this));
        }

        return mList;
    }

    /**
     * 生成第六模块数据
     * @param groupProfile 群组配置信息
     * @return 折叠列表，用于group listview展示
     */
    @Override
    protected List<IGroupSettingItem> generateBlockSixData(Map<String, Object> groupProfile) {
        List<IGroupSettingItem> mList = new ArrayList<>();

        // Exactly one of the two items is added: non-owners get GroupSettingMemberItem and the
        // owner gets DismissGroupItem.
        if (!mRoleInfo.isOwner()){
            mList.add(new GroupSettingMemberItem(this));
        }

        if (mRoleInfo.isOwner()){
            mList.add(new DismissGroupItem(this));
        }

        return mList;
    }

    /**
     * Activity Result
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach listening items in block order and then item order, and blocks with a null
        // or empty item list are skipped. No request code is filtered here, so every listening
        // item receives every result and must check the code itself.
        for(SettingBlock b : mBlockList){
            if(b.getItems()!=null && b.getItems().size() > 0){
                for (IGroupSettingItem d : b.getItems()) {
                    if(d instanceof ActivityResultListener){
                        ((ActivityResultListener) d).onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }
}
