/*
 * View type ids shared by the list items and ViewFactory; distinct values keep label rows and item
 * rows apart.
 */
package com.nd.android.im.remindview.activity.remindList.listview;

public class ViewType {

    public static final int TYPE_LABEL = 0;
    public static final int TYPE_ITEM = 1;
}
