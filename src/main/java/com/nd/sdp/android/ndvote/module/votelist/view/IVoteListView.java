package com.nd.sdp.android.ndvote.module.votelist.view;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;

import java.util.List;

/**
 * A page of the vote list, as its presenter sees it.
 */
public interface IVoteListView {

    /**
     * @param result the votes read, from offset, of that status
     */
    void onSuccess(List<VoteInfo> result, int offset, int status);

    void onFail(String errorMessage);
}
