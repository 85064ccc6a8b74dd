package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.contract.SettingContract;
import com.nd.module_im.group.setting.item.GroupSettingLabelItem;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.http.dao.GroupGrankDao;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The owner hands the group to another member: the member picked from the group's members gets
 * the owner's role (the group service's role grant), then the page reads the group again.
 */
public class GroupSettingTransferGroupItem extends GroupSettingLabelItem {
    private final SettingContract.SettingView mSettingView;
    private Subscription subscription;

    public GroupSettingTransferGroupItem(Activity activity, SettingContract.SettingView settingView) {
        super(activity);
        mSettingView = settingView;
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_transfer);
    }

    @Override
    public void onClick(View v) {
        final List<String> others = new ArrayList<>();
        try {
            for (GroupMember member : MyGroups.getInstance().getGroupMembers(mGroupId)) {
                if (!member.getUri().equals(IMGlobalVariable.getCurrentUri())) {
                    others.add(member.getUri());
                }
            }
        } catch (Exception e) {
            toast(R.string.im_chat_get_members_in_the_group_failed);
            return;
        }
        new MaterialDialog.Builder(mContext)
                .title(R.string.im_chat_group_setting_transfer)
                .items(others.toArray(new CharSequence[others.size()]))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        transferTo(others.get(which));
                    }
                })
                .show();
    }

    private void transferTo(final String uri) {
        showPending(R.string.im_chat_dealing);
        subscription = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return new GroupGrankDao().post(mGroupId, Collections.singletonList(uri), mRoleInfo.getId());
            }
        }).subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        dismissPending();
                        mSettingView.showRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissPending();
                        toast(GroupExceptionUtil.getExceptionMessage(throwable, R.string.im_chat_group_setting_transfer_failed));
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
