package com.nd.android.im.remindview.remindItem.cycleItem;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset cycles, in the order they are offered: once, every day, on workdays, every weekend
 * (day fields "day-of-month month day-of-week" of a cron expression).
 */
public final class CycleItemFactory {

    private static final List<ICycleItem> ITEMS = new ArrayList<>();

    static {
        // "Once" must stay first: getCycleItem falls back to index 0.
        ITEMS.add(new CycleItem(R.string.im_remind_cycle_once, ""));
        ITEMS.add(new CycleItem(R.string.im_remind_cycle_daily, "* * ?"));
        ITEMS.add(new CycleItem(R.string.im_remind_cycle_workday, "? * MON-FRI"));
        ITEMS.add(new CycleItem(R.string.im_remind_cycle_weekend, "? * SAT,SUN"));
    }

    private CycleItemFactory() {
    }

    public static List<ICycleItem> getCycleItems() {
        // The list is a copy, but the items are the same objects, so identity lookups such as
        // indexOf still find them.
        return new ArrayList<>(ITEMS);
    }

    /**
     * The preset cycle with these day fields; the first one ("once") when none has them.
     */
    public static ICycleItem getCycleItem(String pCornString) {
        for (ICycleItem item : ITEMS) {
            // An exact match only; null or unknown fields give "once".
            if (item.getCornString().equals(pCornString)) {
                return item;
            }
        }
        return ITEMS.get(0);
    }
}
