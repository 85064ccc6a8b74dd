/*
 * Contract each remind method meets: a title string resource, detail text written into a TextView,
 * a click handler, and a check that writes the remind type into the settings bean.
 */
package com.nd.android.im.remindview.remindItem.remindMethodItem;

import android.content.Context;
import android.widget.TextView;

import com.nd.android.im.remindview.bean.RemindSettingBean;

public interface IRemindMethod {
    /**
     * 获取提示标题
     *
     * @return 带该类型的提醒标题
     */
    int getTitle();

    /**
     * 设置提示内容
     */
    void setContent(TextView pView);

    /**
     * Tells whether the method is enabled regardless of quota. The in-app method returns true, and
     * the message and phone methods return false.
     */
    boolean alwaysEnable();

    /**
     * 用户触击提醒方式的处理
     */
    void onClick(Context pContext);

    /**
     * 检查提醒项后，设置提醒参数
     */
    boolean setParam(RemindSettingBean pParam, Context pContext);
}
