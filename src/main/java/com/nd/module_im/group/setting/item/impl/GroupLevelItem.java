/*
 * Shows the group's level next to a label and opens the level web page on click. initData starts
 * loadLevel, which subscribes to GroupLevelManager for a CharSequence sized by the rounded text
 * size of mTvText. Each emitted value is written into that view. Errors are only printed, leaving
 * the text as it was, and destroy clears the subscription.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.level.GroupLevelManager;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.contact.group.GroupFactory;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 群等级的item
 */
public class GroupLevelItem extends GroupSettingTextItem {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public GroupLevelItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_level);
        loadLevel();
    }

    private void loadLevel() {
        // No observeOn is applied here, so setLevelText runs on whichever thread the level
        // observable emits on.
        subscriptions.add(GroupLevelManager.getInstance().getGroupLevelText(mContext, String.valueOf(mGroupId), 0,
                Math.round(mTvText.getTextSize()), true)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        setLevelText(charSequence);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        EventAspect.triggerEvent("IM_group_set_1", "群等级");
        String levelH5BaseUrl = GroupFactory.getLevelH5BaseUrl();
        // Example: for group id 123 the URL is the base URL followed by "/?gid=123#/grade", which
        // AppFactory then opens as a page.
        String url = levelH5BaseUrl + "/?gid=" + mGroupId + "#/grade";
        AppFactory.instance().goPage(mContext, url);

    }

    private void setLevelText(CharSequence charSequence) {
        mTvText.setText(charSequence);
    }

    @Override
    public void destroy() {
        super.destroy();
        subscriptions.clear();
    }
}
