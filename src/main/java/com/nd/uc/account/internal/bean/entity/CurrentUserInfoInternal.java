/*
 * Mutable holder for the signed-in user's profile and organisation membership, exposed read-only
 * through the CurrentUserInfo interface. The public setters are its only write path, and consumers
 * holding the interface type see only the getters. No field is checked or derived from another, so
 * a field that is never set reads as null or 0. It carries no JSON annotations, so nothing here
 * binds it to JSON keys.
 */
package com.nd.uc.account.internal.bean.entity;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.bean.CurrentUserInfo;

import java.util.Date;

public class CurrentUserInfoInternal implements CurrentUserInfo {

    /**
     * Numeric user id, 0 until setCurrentUserId is called.
     */
    private long mCurrentUserId;

    private String mRealName;

    private String mMobile;

    /**
     * Mobile and email status codes are stored exactly as given; this class attaches no meaning to
     * the values and checks none.
     */
    private int mMobileStatus;

    private String mEmail;

    private int mEmailStatus;

    /**
     * The Pinyin and Py variants of each name are separate fields and are never computed from the
     * name itself. Each must be set on its own, or it stays null.
     */
    private String mRealNamePinyin;

    private String mRealNamePy;

    private String mNickName;

    private String mNickNamePy;

    private String mNickNamePinyin;

    private int mGender;

    private String mCountryCode;

    private String mPassport;

    private String mIdCard;

    /**
     * The Date is stored and returned by reference, so a caller that mutates the returned Date
     * also changes this object's birthday.
     */
    private Date mBirthday;

    /**
     * Organisation side of the account: an account id tied to the org user, the org id, the user's
     * code within the org and the org name. They stay 0 or null unless their setters are called.
     */
    private long mAccountIdWithOrgUser;
    private long mOrgId;
    private String mOrgUserCode;
    private String mOrgName;

    public CurrentUserInfoInternal() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCurrentUserId(long pCurrentUserId){
        mCurrentUserId = pCurrentUserId;
    }

    public void setRealName(String pRealName) {
        mRealName = pRealName;
    }

    public void setMobile(String pMobile) {
        mMobile = pMobile;
    }

    public void setMobileStatus(int pMobileStatus) {
        mMobileStatus = pMobileStatus;
    }

    public void setEmail(String pEmail) {
        mEmail = pEmail;
    }

    public void setEmailStatus(int pEmailStatus) {
        mEmailStatus = pEmailStatus;
    }

    public void setRealNamePinyin(String pRealNamePinyin) {
        mRealNamePinyin = pRealNamePinyin;
    }

    public void setRealNamePy(String pRealNamePy) {
        mRealNamePy = pRealNamePy;
    }

    public void setCountryCode(String pCountryCode) {
        mCountryCode = pCountryCode;
    }

    public void setGender(int pGender) {
        mGender = pGender;
    }

    public void setPassport(String pPassport) {
        mPassport = pPassport;
    }

    public void setIdCard(String pIdCard) {
        mIdCard = pIdCard;
    }

    public void setBirthday(Date pBirthday) {
        mBirthday = pBirthday;
    }

    public void setNickName(String pNickName) {
        mNickName = pNickName;
    }

    public void setNickNamePy(String pNickNamePy) {
        mNickNamePy = pNickNamePy;
    }

    public void setNickNamePinyin(String pNickNamePinyin) {
        mNickNamePinyin = pNickNamePinyin;
    }

    public void setAccountIdWithOrgUser(long pAccountIdWithOrgUser) {
        mAccountIdWithOrgUser = pAccountIdWithOrgUser;
    }

    public void setOrgId(long pOrgId) {
        mOrgId = pOrgId;
    }

    public void setOrgUserCode(String pOrgUserCode) {
        mOrgUserCode = pOrgUserCode;
    }

    public void setOrgName(String pOrgName) {
        mOrgName = pOrgName;
    }

    /**
     * The getters below implement CurrentUserInfo and return the fields unchanged, with no default
     * substituted for an unset value.
     */
    @Override
    public long getCurrentUserId() {
        return mCurrentUserId;
    }

    @Override
    public String getRealName() {
        return mRealName;
    }

    @Override
    public String getMobile() {
        return mMobile;
    }

    @Override
    public int getMobileStatus() {
        return mMobileStatus;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public int getEmailStatus() {
        return mEmailStatus;
    }

    @Override
    public String getNickName() {
        return this.mNickName;
    }

    @Override
    public String getNickNamePy() {
        return this.mNickNamePy;
    }

    @Override
    public String getNickNamePinyin() {
        return this.mNickNamePinyin;
    }

    @Override
    public String getRealNamePinyin() {
        return mRealNamePinyin;
    }

    @Override
    public String getRealNamePy() {
        return mRealNamePy;
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public int getGender() {
        return mGender;
    }

    @Override
    public String getPassport() {
        return mPassport;
    }

    @Override
    public String getIdCard() {
        return mIdCard;
    }

    @Override
    public Date getBirthday() {
        return mBirthday;
    }

    @Override
    public long getAccountIdWithOrgUser() {
        return mAccountIdWithOrgUser;
    }

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public String getOrgUserCode() {
        return mOrgUserCode;
    }

    @Override
    public String getOrgName() {
        return mOrgName;
    }
}
