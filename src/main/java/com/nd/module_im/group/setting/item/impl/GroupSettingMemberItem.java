package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.setting.item.GroupSettingButtonItem;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The button a member (not the owner) leaves the group with: after the user confirms, the group
 * service removes the user, the group is forgotten and the page closes; a refusal is told in a
 * toast and the page stays.
 */
public class GroupSettingMemberItem extends GroupSettingButtonItem {
    private Subscription subscription;

    public GroupSettingMemberItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvButton.setText(R.string.im_chat_group_setting_quit);
    }

    @Override
    public void onClick(View v) {
        new MaterialDialog.Builder(mContext)
                .title(R.string.im_chat_hint)
                .content(R.string.im_chat_group_setting_quit_confirm)
                .positiveText(R.string.im_chat_ok)
                .negativeText(R.string.im_chat_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        quitGroup();
                    }
                })
                .show();
    }

    private void quitGroup() {
        showPending(R.string.im_chat_dealing);
        subscription = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MyGroups.getInstance().quitGroup(mGroupId);
            }
        }).subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean quit) {
                        dismissPending();
                        if (quit) {
                            mActivity.finish();
                        } else {
                            toast(R.string.im_chat_group_setting_quit_failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissPending();
                        toast(GroupExceptionUtil.getExceptionMessage(throwable, R.string.im_chat_group_setting_quit_failed));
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
