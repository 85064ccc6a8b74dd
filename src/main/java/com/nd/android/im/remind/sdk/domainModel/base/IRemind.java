package com.nd.android.im.remind.sdk.domainModel.base;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;

/**
 * One reminder of a business, over the data the remind service gave for it.
 */
public interface IRemind {
    /**
     * This id and getBizCode together identify a reminder; Remind compares by both.
     */
    String getRemindID();

    String getBizCode();

    /**
     * The raw bean; Remind reads the id and status from it.
     */
    RemindBean getData();

    /**
     * The status kept in the data (which the list screens recompute from the time strategy).
     */
    RemindStatus getStatus();
}
