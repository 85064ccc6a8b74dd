package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.android.mycontact.bean.SortInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * Ranks two items of the org tree by an organisation's sort rules, the first rule that tells them
 * apart deciding. Values that are both numbers compare as numbers, others as text; an item without
 * the value comes after one with it, whatever the order.
 */
public class OrgTreeSortHelper<T> {

    /** Reads an item's value of a sort rule's key. */
    public interface IValueGetter<T> {
        String getVal(T obj, String key);
    }

    public int getSortFlag(T obj1, T obj2, List<SortInfo> sortInfos, IValueGetter<T> getter) {
        // A null item or null rules rank the two as equal.
        if (obj1 == null || obj2 == null || sortInfos == null) {
            return 0;
        }
        for (SortInfo sortInfo : sortInfos) {
            // Rules with no key are skipped, not treated as ties.
            if (sortInfo == null || TextUtils.isEmpty(sortInfo.key)) {
                continue;
            }
            String val1 = getter.getVal(obj1, sortInfo.key);
            String val2 = getter.getVal(obj2, sortInfo.key);
            int flag;
            if (TextUtils.isEmpty(val1) || TextUtils.isEmpty(val2)) {
                // An empty value always sorts last, before desc is looked at; two empty values tie
                // and the next rule decides.
                flag = TextUtils.isEmpty(val1) == TextUtils.isEmpty(val2) ? 0 : TextUtils.isEmpty(val1) ? 1 : -1;
            } else {
                flag = compareValues(val1, val2);
                // Desc flips only comparisons where both values are present.
                if (sortInfo.isDesc()) {
                    flag = -flag;
                }
            }
            if (flag != 0) {
                return flag;
            }
        }
        return 0;
    }

    private static int compareValues(String val1, String val2) {
        try {
            // Numbers compare by value: "10" comes after "9", and "1.0" equals "1", since
            // compareTo ignores scale.
            return new BigDecimal(val1.trim()).compareTo(new BigDecimal(val2.trim()));
        } catch (NumberFormatException notNumbers) {
            // A number against text, or text against text, compares as untrimmed, case-sensitive
            // text.
            return val1.compareTo(val2);
        }
    }
}
