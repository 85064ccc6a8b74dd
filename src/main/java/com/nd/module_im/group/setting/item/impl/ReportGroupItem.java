package com.nd.module_im.group.setting.item.impl;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.setting.item.GroupSettingTextItem;
import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ReportGroupItem extends GroupSettingTextItem {


    /**
     * The group id passed in by the caller; the lookup uses this instead of the inherited
     * mGroupId.
     */
    private long groupId;
    private Subscription subscription;

    public ReportGroupItem(Activity activity, long groupId) {
        super(activity);
        this.groupId = groupId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initData() {
        this.mTvLabel.setText(R.string.im_chat_report_group);
    }

    @Override
    public void onClick(final View view) {
        // A new click overwrites subscription without cancelling the previous lookup, so destroy
        // cancels only the most recent one.
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                // If the group is not in the local store, this throws inside call, and the empty
                // onError swallows it, so the click has no visible effect.
                String conversationId = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId).getConvid();
                _IMManager.instance.getConversation(conversationId);

                Log.d("REPORT", "group gopage to onMsgSelected with conversationId:" + conversationId);
                // The conversation id is inserted as-is into the query string by %s.
                String action = String.format("react://com.nd.sdp.component.reportability/index?convid=%s", conversationId);

                subscriber.onNext(action);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                .subscribe(new Subscriber<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String action) {
                        openReportPage(action);
                    }


                    private void openReportPage(String action) {

                        AppFactory.instance().getIApfPage().goPage(view.getContext(), action);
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
