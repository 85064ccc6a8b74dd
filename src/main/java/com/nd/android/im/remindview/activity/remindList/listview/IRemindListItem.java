package com.nd.android.im.remindview.activity.remindList.listview;

import android.content.Context;

/**
 * One row of the reminder list: a group label or a reminder.
 */
public interface IRemindListItem {
    /**
     * The label for a group row, the reminder's text otherwise.
     */
    String getContent();

    /**
     * One of ViewType's values.
     */
    int getViewType();

    void onClick(Context pContext);
}
