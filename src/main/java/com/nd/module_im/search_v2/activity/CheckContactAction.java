/*
 * Search-result action that, when clicked, opens the contact picker from the current view's
 * Activity, seeded with the caller's limit checker and the results already selected, and waits for
 * its result.
 */
package com.nd.module_im.search_v2.activity;

import android.app.Activity;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.searchtype.ContactSearchType;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 选择联系人
 */
public class CheckContactAction implements SearchResultAction {

    public CheckContactAction() {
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
        // The view's context may be a wrapper, so it is unwrapped to the hosting Activity that
        // startForResult needs.
        Activity activity = StyleUtils.contextWrapperToActivity(view.getContext());

        // The caller must match request code 4097 in onActivityResult to receive the picked
        // contacts.
        new CheckContactActivity.IntentBuilder(activity)
                .setSearchType(new ContactSearchType(null))
                .setReachLimitChecker(checker)
                .setSelectedContacts(selectedItems)
                .setNeedResultOnBackBtn(true)
                .startForResult(4097);
    }
}
