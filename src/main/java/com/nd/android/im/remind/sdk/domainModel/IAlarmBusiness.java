package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRemindList;

import rx.Observable;

/**
 * The reminders of one business (its biz code): the ones the user received, the ones the user
 * made, making a new one, and how its screens show them.
 */
public interface IAlarmBusiness {
    String getBizCode();

    /**
     * The provider the business set, or null.
     */
    IViewProvider getViewProvider();

    /**
     * Kept on the business shared for its code, so every later getAlarmBusiness caller of that
     * code sees it.
     */
    void setViewProvider(IViewProvider pViewProvider);

    IRemindList getReceivedRemindList();

    IRemindList getCreatedRemindList();

    /**
     * In AlarmBusiness the reminder is made on the service only when subscribed, once for each
     * subscription.
     */
    Observable<IRemind> createRemind(CreateRemindParam pParam);
}
