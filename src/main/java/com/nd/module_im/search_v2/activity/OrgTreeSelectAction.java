/*
 * Search-result action that opens an organisation-tree people picker with request code 4098. It
 * pre-checks the users already selected and passes a user cap together with a matching message.
 * One of three picker entry points is chosen, depending on whether VOrg is both available in the
 * adapter and supported by the component page, and whether user search spans the whole VOrg.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.view.View;

import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 组织架构选人
 */
public class OrgTreeSelectAction implements SearchResultAction {

    public OrgTreeSelectAction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.im_chat_select_from_org;
    }

    // 点击搜索结果
    @Override
    public void onClick(ReachLimitChecker checker, ArrayList<SearchResult> selectedItems, View view) {
        // startForResult
        Activity activity = StyleUtils.contextWrapperToActivity(view.getContext());

        // Only user results are forwarded as pre-selected ids, and group results are ignored here.
        ArrayList<String> uidList = new ArrayList<>();
        for (SearchResult item : selectedItems) {
            if (item instanceof UserSearchResult) {
                uidList.add(((UserSearchResult) item).getUid());
            }
        }
        // The whole total cap is passed without subtracting groups already chosen, a
        // UserGroupLimitRule contributes its user cap, and any other checker leaves 0.
        int overLimit = 0;
        if (checker instanceof CountLimitRule) {
            overLimit = ((CountLimitRule) checker).getLimit();
        }
        if (checker instanceof UserGroupLimitRule) {
            overLimit = ((UserGroupLimitRule) checker).getUserLimit();
        }

        // The message is built only for a positive cap; e.g. cap 20 formats the max-select string
        // with 20, while 0 leaves it null.
        String overLimitDisplayName = null;
        if (overLimit > 0) {
            overLimitDisplayName = activity.getString(R.string.im_max_select_conact_limit, overLimit);
        }

        IOrgTreeAdapter orgTreeAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        // Both conditions must hold for a VOrg picker; otherwise the plain picker is launched with
        // the same arguments.
        if (orgTreeAdapter.isVOrgAvailable() && CompPage_OrgTree.isSupportVOrg()) {
            if (CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
                orgTreeAdapter.startSelNodesActivity_VOrgMerge(activity,
                        4098,
                        overLimit,
                        null,
                        uidList,
                        overLimitDisplayName);
            } else {
                orgTreeAdapter.startSelNodesActivity_VOrg(activity,
                        4098,
                        overLimit,
                        null,
                        uidList,
                        overLimitDisplayName);
            }
        } else { // 不支持VOrg
            orgTreeAdapter.startSelNodesActivity(activity,
                    4098,
                    overLimit,
                    null,
                    uidList,
                    overLimitDisplayName);
        }
    }
}
