/*
 * Limit checker that caps selected users and selected groups separately. It refuses a candidate
 * only when the cap for its own kind is full, and then shows a toast naming that cap.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 人数和群数分别限制
 */
public class UserGroupLimitRule implements ReachLimitChecker {
    /**
     * A cap of zero or below disables the check for that kind.
     */
    private int mUserLimit;
    private int mGroupLimit;

    public UserGroupLimitRule(int userLimit, int groupLimit) {
        mUserLimit = userLimit;
        mGroupLimit = groupLimit;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean checkReachLimitOp(Activity activity, SearchResult item, List<SearchResult> selectedItems) {
        int userCount = 0;
        int groupCount = 0;
        // Counts each kind among the current selections, and other result types are ignored.
        for (SearchResult searchResult : selectedItems) {
            if (searchResult instanceof  UserSearchResult) {
                userCount++;
            } else if (searchResult instanceof  GroupSearchResult) {
                groupCount++;
            }
        }
        // Example: user cap 5 with 5 users selected refuses another user but still allows a group
        // while the group cap is not reached.
        if (item instanceof  UserSearchResult && mUserLimit > 0 && userCount >= mUserLimit) {
            // 已达到最大限制数
            ToastUtils.display(activity, activity.getString(R.string.im_max_select_conact_limit, mUserLimit));
            return false;
        } else if (item instanceof  GroupSearchResult && mGroupLimit > 0 && groupCount >= mGroupLimit) {
            // 已达到最大限制数
            ToastUtils.display(activity, activity.getString(R.string.im_max_select_conact_limit, mGroupLimit));
            return false;
        }

        return true;
    }

    /**
     * Read by the picker actions to pass the user cap on to the org-tree picker.
     */
    public int getUserLimit() {
        return mUserLimit;
    }

    /**
     * Read by the group picker action and passed through unchanged, without subtracting groups
     * already chosen.
     */
    public int getGroupLimit() {
        return mGroupLimit;
    }
}
