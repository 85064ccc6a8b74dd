/*
 * A tap fetches a page of the group conversation's history on the network scheduler. On the main
 * thread it then toasts either the number of messages returned or a failure.
 */
package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingLabelItem;
import com.nd.sdp.im.common.executor.ImComExecutor;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Gets the group conversation's earlier messages and tells how many came.
 */
public class GroupSettingGetHistoryMsgItem extends GroupSettingLabelItem {
    /**
     * Page size requested; the toast reports result.messages.size(), which this value does not
     * fix.
     */
    private static final int HISTORY_COUNT = 20;
    private Subscription subscription;

    public GroupSettingGetHistoryMsgItem(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        mTvLabel.setText(R.string.im_chat_group_setting_get_history);
    }

    @Override
    public void onClick(View v) {
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(mGroupId), EntityGroupType.GROUP);
        // Without a local conversation nothing is fetched and the user only sees a toast.
        if (conversation == null) {
            toast(R.string.im_chat_not_found_group_detail);
            return;
        }
        // Each new tap cancels the previous request, so only the latest result shows a toast.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Kept so that a later tap or destroy can cancel it.
        subscription = conversation.getHistoryMessages(0, HISTORY_COUNT)
                .subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IConversation.QueryHistoryResult>() {
                    @Override
                    public void call(IConversation.QueryHistoryResult result) {
                        toast(mContext.getString(R.string.im_chat_group_setting_history_got, result.messages.size()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        toast(R.string.im_chat_failed);
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unsubscribing here keeps a late result or error from toasting after the row is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
