/*
 * Holds the request a new reminder is made from: setters fill it and getters read it back when it
 * is sent. The list fields start empty, so a getter returns null only if a setter stored null.
 * Getters hand out the stored lists themselves, so callers can add to them in place.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the remind service is sent to make a reminder: the sender, title, receivers, how they are
 * reminded (modalities), contents, strategies, the business, and the client's order number.
 */
public class CreateRemindParam implements Serializable {

    private long mSender;
    private String mTitle;
    private List<String> mReceivers = new ArrayList<>();
    private List<String> mModalities = new ArrayList<>();
    private List<BaseAlarmContent> mContents = new ArrayList<>();
    private List<BaseRemindStrategy> mStrategies = new ArrayList<>();
    private String mBizCode;
    /**
     * The client's order number, kept exactly as set; this class neither checks nor generates it.
     */
    private String mBizOrderNo;

    public long getSender() {
        return mSender;
    }

    public void setSender(long pSender) {
        mSender = pSender;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public List<String> getReceivers() {
        return mReceivers;
    }

    public void setReceivers(List<String> pReceivers) {
        // Copies the list, so later changes to the caller's list do not reach the request; a null
        // list throws NullPointerException from the ArrayList constructor.
        mReceivers = new ArrayList<>(pReceivers);
    }

    public List<String> getModalities() {
        return mModalities;
    }

    public void setModalities(List<String> pModalities) {
        // Copied like the receivers, and fails on null in the same way.
        mModalities = new ArrayList<>(pModalities);
    }

    public List<BaseAlarmContent> getContents() {
        return mContents;
    }

    public void setContents(List<BaseAlarmContent> pContents) {
        // Unlike receivers and modalities, this keeps the caller's list itself, so the caller's
        // later changes show in the request, and null is stored as given.
        mContents = pContents;
    }

    public List<BaseRemindStrategy> getStrategies() {
        return mStrategies;
    }

    public void setStrategies(List<BaseRemindStrategy> pStrategies) {
        // Stored without a copy, as contents are.
        mStrategies = pStrategies;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    public String getBizOrderNo() {
        return mBizOrderNo;
    }

    public void setBizOrderNo(String pBizOrderNo) {
        mBizOrderNo = pBizOrderNo;
    }
}
