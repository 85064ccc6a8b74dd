package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;

import java.util.ArrayList;
import java.util.List;

/**
 * A reminder as the remind service answers it: what it was made of (sender, receivers, contents,
 * strategies...), its id and business, its status, and when it fires (remindTime the first time, nextFireTime the next time; 0 when it
 * will not fire again).
 */
public class RemindBean extends CreateRemindParam {

    private String mId;
    private String mStatus;
    private long mRemindTime;
    private long mNextFireTime;

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    /**
     * The text contents, in their order.
     */
    @JsonIgnore
    public List<AlarmContentText> getContentText() {
        // Returns a new list on every call, holding only the text contents, in order. It is empty
        // when there are no contents or none is text. @JsonIgnore keeps Jackson from writing it as
        // a property of its own.
        List<AlarmContentText> texts = new ArrayList<>();
        if (getContents() != null) {
            for (BaseAlarmContent content : getContents()) {
                if (content instanceof AlarmContentText) {
                    texts.add((AlarmContentText) content);
                }
            }
        }
        return texts;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String pStatus) {
        mStatus = pStatus;
    }

    public long getRemindTime() {
        return mRemindTime;
    }

    public void setRemindTime(long pRemindTime) {
        mRemindTime = pRemindTime;
    }

    /**
     * 0 means no further firing; TimeUtils shows 0 as "".
     */
    public long getNextFireTime() {
        return mNextFireTime;
    }

    public void setNextFireTime(long pNextFireTime) {
        mNextFireTime = pNextFireTime;
    }
}
