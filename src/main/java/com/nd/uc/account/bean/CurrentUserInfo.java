/*
 * Read-only view of the signed-in user's profile: identity, contact, naming and organization
 * fields. The mobile and email binding states are limited to the three int constants below.
 */
package com.nd.uc.account.bean;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * 当前登录用户的详细信息
 */
public interface CurrentUserInfo {

    /**
     * SOURCE retention means lint checks the allowed values only at compile time, so any int still
     * passes at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UNBOUND, BOUND, PENDING})
    @interface BingingState {
    }

    int UNBOUND = 0;
    int BOUND = 1;
    int PENDING = 2;

    long getCurrentUserId();

    long getAccountIdWithOrgUser();

    String getNickName();

    int getGender();

    String getMobile();

    String getEmail();

    String getIdCard();

    Date getBirthday();

    String getPassport();

    String getCountryCode();

    String getRealName();

    long getOrgId();

    String getOrgName();

    String getNickNamePinyin();

    String getRealNamePinyin();

    String getNickNamePy();

    String getRealNamePy();

    String getOrgUserCode();

    @BingingState
    int getMobileStatus();

    @BingingState
    int getEmailStatus();

}
