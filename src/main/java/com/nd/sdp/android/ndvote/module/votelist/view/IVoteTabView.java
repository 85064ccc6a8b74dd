package com.nd.sdp.android.ndvote.module.votelist.view;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteCategory;

import java.util.List;

/**
 * The vote list page, as its tab presenter sees it.
 */
public interface IVoteTabView {

    /** One tab a vote category; null or empty: the page shows no tabs. */
    void showTabs(List<VoteCategory> tabs);

    void getTabsError(String message);
}
