package com.nd.sdp.android.ndvote.module.votelist.view;

import android.view.View;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;

/**
 * A row of the vote list (ongoing or ended) as its adapter binds it.
 */
public interface VoteViewProxy {

    View getView();

    void setVoteInfo(VoteInfo voteInfo);

    void setBizContextId(String id);
}
