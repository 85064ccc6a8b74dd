/*
 * Wraps the remind service's RemindBean for one business, reading the id and status from the bean
 * on each call, so later changes to the bean show through. Equality and hash use only the business
 * code and the reminder id.
 */
package com.nd.android.im.remind.sdk.domainModel.base;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;

/**
 * A reminder of a business over its data; two are equal when they are the same reminder (same
 * business and id).
 */
public class Remind implements IRemind {

    private final String mBizCode;
    private final RemindBean mData;

    public Remind(String pBizCode, RemindBean pData) {
        mBizCode = pBizCode;
        mData = pData;
    }

    @Override
    public String getRemindID() {
        return mData.getId();
    }

    @Override
    public String getBizCode() {
        return mBizCode;
    }

    @Override
    public RemindBean getData() {
        return mData;
    }

    @Override
    public RemindStatus getStatus() {
        // An unknown or missing status text in the bean reads as CREATED.
        return RemindStatus.getStatus(mData.getStatus());
    }

    @Override
    public boolean equals(Object pO) {
        if (this == pO) return true;
        // getClass is used rather than instanceof, so a CreatedRemind and a plain Remind with the
        // same business and id are not equal.
        if (pO == null || getClass() != pO.getClass()) return false;
        Remind that = (Remind) pO;
        // String.valueOf turns a null code or id into "null", so two reminders both lacking an id
        // compare equal instead of throwing.
        return String.valueOf(mBizCode).equals(String.valueOf(that.mBizCode))
                && String.valueOf(getRemindID()).equals(String.valueOf(that.getRemindID()));
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal reminders hash alike.
        return 31 * String.valueOf(mBizCode).hashCode() + String.valueOf(getRemindID()).hashCode();
    }
}
