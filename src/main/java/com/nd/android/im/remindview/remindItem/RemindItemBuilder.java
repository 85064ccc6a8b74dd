package com.nd.android.im.remindview.remindItem;

import com.nd.android.im.remindview.bean.RemindSettingBean;
import com.nd.android.im.remindview.remindItem.remindMethodItem.selectReminder.OnSelectReminderListener;
import com.nd.android.im.remindview.remindItem.remindMethodItem.selectReminder.SelectRemindFromContact;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Says what a reminder screen shows: the reminder's data and which of its items (content,
 * creator, receivers, time, cycle, method), and whether it may be edited. It travels to the
 * screen in its intent.
 */
public class RemindItemBuilder implements Serializable {

    public static final String ITEM_CONTENT = "content";
    public static final String ITEM_CREATOR = "creator";
    public static final String ITEM_REMINDER = "reminder";
    public static final String ITEM_TIME = "time";
    public static final String ITEM_CYCLE = "cycle";
    public static final String ITEM_METHOD = "method";

    private final String mBizCode;
    /**
     * A fresh bean by default, so getData is non-null unless from(null) is called.
     */
    private RemindSettingBean mData = new RemindSettingBean();
    /**
     * Insertion order is kept and a repeated item is ignored, so calling a show method twice is
     * harmless.
     */
    private final Set<String> mItems = new LinkedHashSet<>();
    private boolean mEditable;

    public RemindItemBuilder(String pBizCode) {
        mBizCode = pBizCode;
    }

    /**
     * Replaces the data only; the items shown and the editable flag stay.
     */
    public RemindItemBuilder from(RemindSettingBean pData) {
        mData = pData;
        return this;
    }

    public RemindItemBuilder showContent() {
        mItems.add(ITEM_CONTENT);
        return this;
    }

    public RemindItemBuilder showCreator() {
        mItems.add(ITEM_CREATOR);
        return this;
    }

    /**
     * The receivers are shown and chosen from the contacts.
     */
    public RemindItemBuilder showReminderFromContact() {
        mItems.add(ITEM_REMINDER);
        return this;
    }

    public RemindItemBuilder showRemindTime() {
        mItems.add(ITEM_TIME);
        return this;
    }

    public RemindItemBuilder showRemindCycle() {
        mItems.add(ITEM_CYCLE);
        return this;
    }

    public RemindItemBuilder showRemindMethod() {
        mItems.add(ITEM_METHOD);
        return this;
    }

    /**
     * Once set it cannot be cleared.
     */
    public RemindItemBuilder editable() {
        mEditable = true;
        return this;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public RemindSettingBean getData() {
        return mData;
    }

    public boolean isShown(String pItem) {
        return mItems.contains(pItem);
    }

    public boolean isEditable() {
        return mEditable;
    }

    /**
     * Where the receivers are chosen, or null when they are not.
     */
    public OnSelectReminderListener getReminderSelector() {
        // Each call makes a new selector, so a screen must keep the one it got to read its result.
        return isShown(ITEM_REMINDER) ? new SelectRemindFromContact() : null;
    }
}
