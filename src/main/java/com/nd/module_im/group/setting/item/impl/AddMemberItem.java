/*
 * Opens a member picker for adding people to the current group. A click shows a progress dialog,
 * then loadGroupMembers reads the group and its stored members on the network scheduler. The
 * result comes back on the main thread, where handleMembers hands the member URIs to
 * SelectMemberActivity. The subscription is held in a CompositeSubscription that destroy clears,
 * so a load still running when the item is destroyed no longer reaches the dialog or the picker.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.util.Pair;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.JoinGroupStrategy;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.invitation.InviteMemberAction;
import com.nd.module_im.group.setting.item.GroupSettingLabelItem;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 增加群成员的item
 */
public class AddMemberItem extends GroupSettingLabelItem {
    /**
     * Holds the member-load subscription so destroy can unsubscribe it; clear() leaves the
     * composite usable for later clicks.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public AddMemberItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_add_group_member);
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "添加群成员");
        // The dialog is dismissed on whichever path runs: onNext, onCompleted or onError.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(mContext.getString(R.string.im_chat_loading_group_member_info));
        progressDialog.show();
        // The load runs on the network scheduler and callbacks are moved to the main thread,
        // because they touch the dialog and start an activity.
        subscriptions.add(loadGroupMembers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .subscribe(new Subscriber<Pair<Group, List<GroupMember>>>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        toast(R.string.im_chat_get_members_in_the_group_failed);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(Pair<Group, List<GroupMember>> result) {
                        handleMembers(result);
                        progressDialog.dismiss();
                    }
                }));
    }

    /**
     * Wraps a synchronous lookup in a cold Observable, so nothing runs until subscribe and each
     * subscription repeats the lookup. It emits the locally cached group paired with all of its
     * members read from the database. A ResourceException from that read becomes onError.
     */
    private Observable<Pair<Group, List<GroupMember>>> loadGroupMembers() {
        return Observable.create(new Observable.OnSubscribe<Pair<Group, List<GroupMember>>>() {
            @Override
            public void call(Subscriber<? super Pair<Group, List<GroupMember>>> subscriber) {
                loadGroup(subscriber);
            }

            private void loadGroup(Subscriber<? super Pair<Group, List<GroupMember>>> subscriber) {
                try {
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(mGroupId);
                    subscriber.onNext(Pair.create(group, group.getMembersAllFromDb()));
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    private void showMemberPicker(Group group, List<GroupMember> members) {
        // The limit 500 goes both into the tip text and in as the picker's maximum, so the two
        // must be changed together.
        String tipMessage = mContext.getString(R.string.im_chat_select_user_reach_limit, "500");
        ArrayList<String> memberIds = new ArrayList<>();
        for (GroupMember member : members) {
            memberIds.add(member.getUri());
        }
        // With the invitation join strategy the picker gets an InviteMemberAction, otherwise an
        // AddMemberAction; both are built from the same group id.
        if (CompPage_GroupDetail.getJoinGroupStrategy() == JoinGroupStrategy.ByInvitation) {
            SelectMemberActivity.start(mContext, memberIds, new InviteMemberAction(mGroupId), 500, tipMessage);
        } else {
            SelectMemberActivity.start(mContext, memberIds, new SelectMemberActivity.AddMemberAction(mGroupId), 500, tipMessage);
        }
    }

    private void handleMembers(Pair<Group, List<GroupMember>> groupMember) {
        showMemberPicker(groupMember.first, groupMember.second);
    }

    @Override
    public void destroy() {
        super.destroy();
        subscriptions.clear();
    }
}
