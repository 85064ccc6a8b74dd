/*
 * Combines rule-based ordering from OrgTreeSortHelper with an optional tie-break comparator.
 */
package com.nd.android.mycontact.common;

import com.nd.android.mycontact.bean.SortInfo;

import java.util.Comparator;
import java.util.List;

public class SortOrgTreeComparator<T> implements Comparator<T> {

    private List<SortInfo> mSortInfos;
    private OrgTreeSortHelper<T> mHelper;
    private OrgTreeSortHelper.IValueGetter<T> mGetter;
    private Comparator<T> mAfterCompareSameComparator;

    public SortOrgTreeComparator(List<SortInfo> sortInfos
            , OrgTreeSortHelper.IValueGetter<T> getter
            , Comparator<T> afterCompareSameComparator) {
        mSortInfos = sortInfos;
        mHelper = new OrgTreeSortHelper<>();
        mGetter = getter;
        mAfterCompareSameComparator = afterCompareSameComparator;
    }

    /**
     * The helper's result over the rules and getter decides the order; only when it returns 0 and
     * a tie-break comparator was given does that comparator decide.
     */
    @Override
    public int compare(T obj1, T obj2) {
        int flag = mHelper.getSortFlag(obj1, obj2, mSortInfos, mGetter);
        if (flag == 0 && mAfterCompareSameComparator != null) {
            flag = mAfterCompareSameComparator.compare(obj1, obj2);
        }
        return flag;
    }
}
