package com.nd.android.im.remindview.remindItem.cycleItem;

import java.io.Serializable;

/**
 * How often a reminder repeats: the day fields of its cron expression (after second, minute and
 * hour), "" when it does not repeat.
 */
public interface ICycleItem extends Serializable {
    /**
     * The title shown for this cycle (string resource id).
     */
    int getTitle();

    /**
     * Empty for a reminder that does not repeat; matched exactly by CycleItemFactory.getCycleItem.
     */
    String getCornString();

    /**
     * The presets from CycleItemFactory always answer false.
     */
    boolean isCustom();

    /**
     * Whether a whole cron expression ("second minute hour" and the day fields) repeats this way.
     */
    boolean isValidForCronString(String pCronString);
}
