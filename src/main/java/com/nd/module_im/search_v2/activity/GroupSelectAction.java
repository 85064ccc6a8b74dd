/*
 * Search-result action that opens the group picker with request code 4099. Before launching, it
 * turns the current selection into the ids of groups already picked and works out how many groups
 * may still be chosen, based on which limit rule is active.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 选择群组
 */
public class GroupSelectAction implements SearchResultAction {

    public GroupSelectAction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.im_chat_select_a_group;
    }

    // 点击搜索结果
    @Override
    public void onClick(ReachLimitChecker checker, ArrayList<SearchResult> selectedItems, View view) {
        // startForResult
        Activity activity = StyleUtils.contextWrapperToActivity(view.getContext());

        // Group ids become the pre-selected list, and users are only counted, because under a
        // CountLimitRule they use up the shared total.
        ArrayList<String> gidList = new ArrayList<>();
        int k = 0;
        for (SearchResult item : selectedItems) {
            if (item instanceof GroupSearchResult) {
                gidList.add(((GroupSearchResult) item).getGid());
            } else if (item instanceof UserSearchResult) {
                k++;
            }
        }
        int overLimit = 0;
        if (checker instanceof CountLimitRule) {
            // Total cap minus users already chosen; e.g. limit 10 with 3 users gives 7.
            overLimit = ((CountLimitRule) checker).getLimit() - k;
        } else if (checker instanceof UserGroupLimitRule) {
            // Separate caps: the group cap applies on its own, and selected users do not reduce
            // it.
            overLimit = ((UserGroupLimitRule) checker).getGroupLimit();
        }
        // A total cap below the user count goes negative and is clamped; e.g. limit 0 with 2 users
        // gives -2, then 0.
        if (overLimit < 0) { // 不允许为负数
            overLimit = 0;
        }

        SelGroupsActivity.startForResult(activity,
                4099,
                0,
                null,
                gidList,
                overLimit,
                true,
                null,
                false);
    }
}
