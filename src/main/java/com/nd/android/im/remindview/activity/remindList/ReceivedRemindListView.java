/*
 * Gives the received-reminders tab its list by asking RemindManager for the received list of the
 * inherited mBizCode's business each time getRemindList is called.
 */
package com.nd.android.im.remindview.activity.remindList;

import android.content.Context;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRemindList;

/**
 * The tab of the reminders the user received in this business.
 */
public class ReceivedRemindListView extends RemindListView {

    public ReceivedRemindListView(Context context, String bizCode) {
        super(context, bizCode);
    }

    @Override
    protected IRemindList getRemindList() throws IllegalArgumentException {
        // Declares the same IllegalArgumentException as the created tab, for the list view to
        // handle.
        return RemindManager.getInstance().getAlarmBusiness(mBizCode).getReceivedRemindList();
    }
}
