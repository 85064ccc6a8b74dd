/*
 * Holds one preset cycle's title resource and day fields, and says whether a whole cron expression
 * repeats in the same way; it is never custom.
 */
package com.nd.android.im.remindview.remindItem.cycleItem;

import android.text.TextUtils;

/**
 * A preset cycle: its title and its day fields.
 */
public class CycleItem implements ICycleItem {

    private final int mTitle;
    private final String mCornString;

    CycleItem(int pTitle, String pCornString) {
        mTitle = pTitle;
        mCornString = pCornString;
    }

    @Override
    public int getTitle() {
        return mTitle;
    }

    @Override
    public String getCornString() {
        return mCornString;
    }

    @Override
    public boolean isCustom() {
        return false;
    }

    @Override
    public boolean isValidForCronString(String pCronString) {
        // The once cycle has empty day fields and matches only an empty expression.
        if (TextUtils.isEmpty(mCornString)) {
            return TextUtils.isEmpty(pCronString);
        }
        if (TextUtils.isEmpty(pCronString)) {
            return false;
        }
        // The limit of 4 keeps the day fields as one string after second, minute and hour, so "0
        // 30 8 ? * MON-FRI" compares "? * MON-FRI"; extra spaces inside the day fields make it
        // differ.
        String[] fields = pCronString.trim().split("\\s+", 4);
        return fields.length == 4 && fields[3].equals(mCornString);
    }
}
