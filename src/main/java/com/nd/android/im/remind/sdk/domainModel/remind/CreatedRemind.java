/*
 * Subtype that RemindList builds when it reads the created list, so callers can tell created
 * reminders by type; it adds no data or behaviour.
 */
package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.base.Remind;

/**
 * A reminder the current user made.
 */
public class CreatedRemind extends Remind implements ICreatedRemind {

    public CreatedRemind(String pBizCode, RemindBean pData) {
        super(pBizCode, pData);
    }
}
