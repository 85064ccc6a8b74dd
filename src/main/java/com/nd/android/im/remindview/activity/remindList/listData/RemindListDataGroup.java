/*
 * Holds one section of the reminder list: a type (running or finished), a label string resource
 * chosen in create, and a list of items that addData keeps free of duplicates. Groups sort by
 * type, so running comes before finished. getLabel and getItemList hand out new objects, so
 * changing the returned list does not alter the stored items.
 */
package com.nd.android.im.remindview.activity.remindList.listData;

import android.support.annotation.NonNull;

import com.nd.android.im.remindview.activity.remindList.listview.IRemindListItem;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.List;

public class RemindListDataGroup implements Comparable<RemindListDataGroup> {

    public static final int TYPE_RUNNING = 0;
    public static final int TYPE_FINISHED = 1;

    private final List<IRemindListItem> mItemList = new ArrayList<IRemindListItem>();
    private int mType;
    private int mLabel;

    private RemindListDataGroup(int pType) {
        mType = pType;
    }

    void setLabel(int pLabel) {
        mLabel = pLabel;
    }

    /**
     * A null argument is ignored and the current items stay; a non-null list replaces them as
     * given, without the duplicate check that addData makes.
     */
    public void setData(List<IRemindListItem> pData) {
        if (pData != null) {
            mItemList.clear();
            mItemList.addAll(pData);
        }
    }

    /**
     * Builds a new label item on each call, holding the resource id rather than the resolved text.
     */
    public IRemindListItem getLabel() {
        return new RemindListItemLabel(mLabel);
    }

    public List<IRemindListItem> getItemList() {
        return new ArrayList<IRemindListItem>(mItemList);
    }

    /**
     * contains uses equals, and for reminder rows that compares the wrapped reminders, so two
     * wrappers of the same reminder count as one entry.
     */
    public void addData(IRemindListItem pItem) {
        if (!mItemList.contains(pItem))
            mItemList.add(pItem);
    }

    public void removeData(IRemindListItem pItem) {
        mItemList.remove(pItem);
    }

    public void clear() {
        mItemList.clear();
    }

    /**
     * Ascending by type: TYPE_RUNNING (0) sorts before TYPE_FINISHED (1).
     */
    @Override
    public int compareTo(@NonNull RemindListDataGroup o) {
        return this.mType - o.mType;
    }

    public int getType() {
        return mType;
    }

    /**
     * Every type other than TYPE_RUNNING gets the finished label.
     */
    public static RemindListDataGroup create(int pType) {
        RemindListDataGroup group =  new RemindListDataGroup(pType);

        if (pType == TYPE_RUNNING) {
            group.setLabel(R.string.im_remind_business_tag_processing);
        } else {
            group.setLabel(R.string.im_remind_business_tag_finished);
        }
        return group;
    }
}
