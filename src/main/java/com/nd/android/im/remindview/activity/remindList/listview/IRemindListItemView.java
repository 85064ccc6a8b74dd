package com.nd.android.im.remindview.activity.remindList.listview;

/**
 * A reminder row: its time, priority background and colours (resource ids), and the data it shows.
 */
public interface IRemindListItemView<T> extends IRemindListItem, Comparable<IRemindListItemView<T>> {
    String getTime();

    /**
     * Picks the row background; rows compare with one another for sorting.
     */
    int getPriority();

    int getTimeColor();

    int getContentColor();

    T getData();
}
