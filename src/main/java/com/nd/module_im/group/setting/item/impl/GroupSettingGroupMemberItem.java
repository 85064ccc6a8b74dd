/*
 * Shows how many members the group has. When the view is created it reads the member list on the
 * network scheduler, then writes the count, or a failure text, into the value on the main thread.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The group's members: how many there are, read through MyGroups off the main thread.
 */
public class GroupSettingGroupMemberItem extends GroupSettingTextItem {
    private Subscription subscription;

    public GroupSettingGroupMemberItem(Activity activity) {
        super(activity);
        // Set in the constructor so it is already false when initView reads mOperable at view
        // creation, leaving no arrow and no tap handler.
        setOperable(false);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_member);
        // Kept so destroy can cancel the read; initData runs on each createView.
        subscription = Observable.fromCallable(new Callable<List<GroupMember>>() {
            @Override
            public List<GroupMember> call() throws Exception {
                return MyGroups.getInstance().getGroupMembers(mGroupId);
            }
        }).subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GroupMember>>() {
                    @Override
                    public void call(List<GroupMember> members) {
                        // For example, 12 members fill the count format with 12.
                        mTvText.setText(mContext.getString(R.string.im_chat_group_member_count, members.size()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mTvText.setText(R.string.im_chat_group_members_failed);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stops a late result from writing into a row that has been destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
