package com.nd.android.im.remindview.activity.remindList.listview;

import android.view.View;

/**
 * The view of one kind of row, bound to one row at a time.
 */
public interface IRemindListView<T extends IRemindListItem> {
    View getView();

    /**
     * Called again each time the view is bound to another row of its kind.
     */
    void setData(T pData);
}
