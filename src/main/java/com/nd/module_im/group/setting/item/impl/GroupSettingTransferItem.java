/*
 * Shows the members holding one role in a group: up to three avatars, an add button after them,
 * and the member count. The host calls bind with the role, group and member URIs; bind sorts its
 * own copy of the URIs and reuses or inflates avatar views by index. It wires the add button to a
 * member chooser whose result goes back to the host activity with request code 10001. Tapping the
 * count or the arrow opens GroupSettingTransferAppointActivity instead. The context must be an
 * Activity, because both constructors cast it.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.GroupMembersChooseActivity;
import com.nd.module_im.group.setting.activity.GroupSettingTransferAppointActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 群设置中按角色展示成员并可添加成员的item
 */
public class GroupSettingTransferItem extends LinearLayout {
    private View itemView;
    private TextView labelView;
    private TextView memberCountView;
    private LinearLayout membersLayout;
    /**
     * After bind this is a subList view of memberUris, holding at most the first three sorted
     * URIs.
     */
    private List<String> shownUris = new ArrayList<>();
    /**
     * Avatar views indexed by slot position; they are only ever added, and bind hides them all
     * before showing those it needs.
     */
    private List<ImageView> avatarViews = new ArrayList<>();
    private int avatarSize;
    private int avatarMargin;
    /**
     * The bound URIs as this item's own list; the same list object is handed to MemberChecker, so
     * a later bind changes what an earlier checker sees.
     */
    private List<String> memberUris = new ArrayList<>();
    private Activity activity;
    private LayoutInflater inflater;
    private String groupName;
    private long groupId;
    private int roleId;
    private int myRoleId;
    /**
     * Sends the group id, role id and viewer role id under the keys "group", "roleId" and
     * "myRoleId"; the receiving activity must read these exact keys.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, GroupSettingTransferAppointActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("group", groupId);
            intent.putExtra("roleId", roleId);
            intent.putExtra("myRoleId", myRoleId);
            activity.startActivity(intent);
        }
    };

    public GroupSettingTransferItem(Context context) {
        super(context);
        activity = (Activity) context;
        inflater = LayoutInflater.from(activity);
        initView();
    }

    public GroupSettingTransferItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        inflater = LayoutInflater.from(activity);
        initView();
    }

    protected void initView() {
        setOrientation(HORIZONTAL);
        itemView = inflater.inflate(R.layout.im_chat_group_setting_item_transfer, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
        labelView = (TextView) itemView.findViewById(R.id.tv_label);
        memberCountView = (TextView) itemView.findViewById(R.id.tv_member_count);
        membersLayout = (LinearLayout) itemView.findViewById(R.id.ll_members);
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.im_size_avatar_small);
        avatarMargin = activity.getResources().getDimensionPixelSize(R.dimen.im_size_avatar_margin);
        memberCountView.setOnClickListener(clickListener);
        findViewById(R.id.iv_arrow).setOnClickListener(clickListener);
    }

    public void bind(int roleId, String groupName, long groupId, List<String> memberUris, int myRoleId) {
        this.groupId = groupId;
        this.roleId = roleId;
        this.groupName = groupName;
        this.myRoleId = myRoleId;
        // The old shownUris is a subList of memberUris, so it must be cleared first: clearing the
        // backing list before it would make the stale view throw ConcurrentModificationException
        // on this call.
        shownUris.clear();
        this.memberUris.clear();
        if (memberUris != null) {
            this.memberUris.addAll(memberUris);
        }
        // Sorts by natural String order, so the avatars shown are the lexicographically smallest
        // URIs, not the first ones passed in.
        Collections.sort(this.memberUris, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareStrings((String) o1, (String) o2);
            }

            public int compareStrings(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });

        // Example: 5 URIs fill slots 0 to 2 with avatars and put the add button in slot 3; 2 URIs
        // use slots 0 and 1 with the add button in slot 2; an empty list shows only the add button
        // in slot 0.
        if (this.memberUris.size() > 3) {
            shownUris = this.memberUris.subList(0, 3);
        } else {
            shownUris = this.memberUris.subList(0, this.memberUris.size());
        }
        // The count covers all bound members, not only the three displayed.
        memberCountView.setText(activity.getString(R.string.im_chat_group_setting_member_count, this.memberUris.size()));
        labelView.setText(activity.getString(R.string.im_chat_group_setting_member_add, this.groupName));
        // Views left over from a larger earlier bind stay hidden: after 4 slots, a bind with one
        // URI shows slots 0 and 1 and leaves 2 and 3 gone.
        for (int i = 0; i < avatarViews.size(); i++) {
            avatarViews.get(i).setVisibility(GONE);
        }
        if (shownUris != null && shownUris.size() > 0) {
            for (int i = 0; i < shownUris.size(); i++) {
                loadMemberAvatar(shownUris.get(i), i);
            }
        }
        ImageView addButton = getAddButton(shownUris.size());
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser limit 30 is used both as the maximum and in the too-many text; the
                // role id goes along as the "role_id" extra.
                Intent intent = GroupMembersChooseActivity.getIntent(activity, GroupSettingTransferItem.this.groupId, null, null,
                        new MemberChecker(GroupSettingTransferItem.this.memberUris, GroupSettingTransferItem.this.myRoleId), null, false, 30,
                        getContext().getString(R.string.im_chat_group_member_too_many_member_selected, 30), null,
                        getContext().getString(R.string.im_chat_group_add_group_manager, GroupSettingTransferItem.this.groupName), false);
                intent.putExtra("role_id", GroupSettingTransferItem.this.roleId);
                activity.startActivityForResult(intent, 10001);
            }
        });
    }

    /**
     * Takes the slot right after the last avatar, reusing an existing view or inflating and sizing
     * a new one as loadMemberAvatar does. It sets the add icon, replacing any avatar image left
     * there from an earlier bind.
     */
    private ImageView getAddButton(int shownCount) {
        ImageView avatar;
        if (avatarViews.size() > shownCount) {
            avatar = avatarViews.get(shownCount);
            avatar.setVisibility(View.VISIBLE);
        } else {
            avatar = (ImageView) inflater.inflate(R.layout.im_chat_group_setting_item_transfer_head, membersLayout, false);
            avatarViews.add(avatar);
            membersLayout.addView(avatar);
            LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) avatar.getLayoutParams();
            ivParams.height = avatarSize;
            ivParams.width = avatarSize;
            // Each head is a square of avatarSize with margins on the left, top and bottom only,
            // so neighbours are one margin apart.
            ivParams.setMargins(avatarMargin, avatarMargin, 0, avatarMargin);
            avatar.setLayoutParams(ivParams);
        }
        avatar.setImageResource(R.drawable.group_setting_btn_add);
        return avatar;
    }

    private void loadMemberAvatar(final String uri, int count) {
        ImageView avatar;
        if (avatarViews.size() > count) {
            avatar = avatarViews.get(count);
            avatar.setVisibility(View.VISIBLE);
        } else {

            avatar = (ImageView) inflater.inflate(R.layout.im_chat_group_setting_item_transfer_head, membersLayout, false);
            avatarViews.add(avatar);
            membersLayout.addView(avatar);
            LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) avatar.getLayoutParams();
            ivParams.height = avatarSize;
            ivParams.width = avatarSize;
            ivParams.setMargins(avatarMargin, avatarMargin, 0, avatarMargin);
            avatar.setLayoutParams(ivParams);
        }
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uri, avatar, true);
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarManger.instance.clickAvatar(MessageEntity.PERSON, uri, activity);
            }
        });
    }


    /**
     * Chooser rule: a member is selectable only when uris is non-null and does not contain the
     * member's URI, and myRoleId is numerically lower than the member's role id.
     */
    static class MemberChecker implements GroupMembersChooseActivity.IMemberCheckableChecker {
        List<String> uris;
        int myRoleId;

        public MemberChecker(List<String> uris, int myRoleId) {
            this.uris = uris;
            this.myRoleId = myRoleId;
        }

        @Override
        public boolean isCheckable(RoleInfo role, List<RoleInfo> roleList, GroupMember groupMember) {
            boolean isInList = uris != null && !uris.contains(groupMember.getUri());
            // Example: with myRoleId 2, an unlisted member with role 3 is checkable, while one
            // with role 2 or 1, or any listed member, is not.
            if (isInList && myRoleId < groupMember.getRoleId()) {
                return true;
            }
            return false;
        }

    }
}
