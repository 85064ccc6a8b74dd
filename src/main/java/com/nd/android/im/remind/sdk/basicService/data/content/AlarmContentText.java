/*
 * The "text" kind of reminder content, holding one string; the no-argument constructor and setter
 * let Jackson build it when a reminder is read.
 */
package com.nd.android.im.remind.sdk.basicService.data.content;

/**
 * The text of a reminder.
 */
public class AlarmContentText extends BaseAlarmContent {

    private String mContent;

    public AlarmContentText() {
    }

    public AlarmContentText(String pContent) {
        mContent = pContent;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String pContent) {
        mContent = pContent;
    }
}
