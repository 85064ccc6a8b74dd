/*
 * Limit checker that caps the total number of selected search results, of any kind, and shows a
 * toast when the cap is reached.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 总个数限制
 */
public class CountLimitRule implements ReachLimitChecker {
    /**
     * Maximum total selections; zero or negative disables the check.
     */
    private int mLimit;

    public CountLimitRule(int limitCount) {
        mLimit = limitCount;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean checkReachLimitOp(Activity activity, SearchResult item, List<SearchResult> selectedItems) {
        // The candidate item is not inspected; e.g. limit 3 with 2 selected allows one more, while
        // 3 selected refuses.
        if (mLimit <= 0 || selectedItems.size() < mLimit) { // 可继续选择
            return true;
        }

        // 已到最大选择个数，Toast提示
        ToastUtils.display(activity, activity.getString(R.string.im_max_select_conact_limit, mLimit));
        // false tells the caller not to add the item.
        return false;
    }

    /**
     * 最大限制数
     * @return int型
     */
    public int getLimit() {
        return mLimit;
    }
}
