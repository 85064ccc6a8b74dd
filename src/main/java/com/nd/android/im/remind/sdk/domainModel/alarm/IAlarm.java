/*
 * Read-only view of one alarm: the business and reminder it belongs to, who receives it, its
 * status, its text contents, when it fires, its sender and its strategies.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;

import java.util.Date;
import java.util.List;

/**
 * One alarm: a reminder as one receiver holds it.
 */
public interface IAlarm {
    String getBizCode();

    String getAlarmID();

    String getRemindID();

    List<String> getReceivers();

    String getStatus();

    List<AlarmContentText> getContentText();

    Date getRemindTime();

    long getSender();

    List<BaseRemindStrategy> getStrategies();
}
