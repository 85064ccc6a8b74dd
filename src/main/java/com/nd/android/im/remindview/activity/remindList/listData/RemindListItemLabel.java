/*
 * A list row that shows only a section heading; it stores a string resource id and turns it into
 * text through the application context on each getContent call.
 */
package com.nd.android.im.remindview.activity.remindList.listData;

import android.content.Context;

import com.nd.android.im.remindview.activity.remindList.listview.IRemindListItem;
import com.nd.android.im.remindview.activity.remindList.listview.ViewType;
import com.nd.smartcan.appfactory.AppFactory;

public class RemindListItemLabel implements IRemindListItem {

    private int mContent;

    RemindListItemLabel(int pContent) {
        mContent = pContent;
    }

    @Override
    public String getContent() {
        return AppFactory.instance().getIApfApplication().getApplicationContext().getString(mContent);
    }

    @Override
    public int getViewType() {
        return ViewType.TYPE_LABEL;
    }

    /**
     * Heading rows do nothing when clicked.
     */
    @Override
    public void onClick(Context pContext) {

    }
}
