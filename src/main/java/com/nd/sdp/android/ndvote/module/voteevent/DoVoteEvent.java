package com.nd.sdp.android.ndvote.module.voteevent;

import com.nd.sdp.android.ndvotesdk.bean.vote.VoteResult;

/**
 * The user voted in a vote: lists showing it take the new result.
 */
public class DoVoteEvent extends BaseEvent {

    private final String voteId;
    private final VoteResult voteResult;

    public DoVoteEvent(String voteId, VoteResult voteResult) {
        this.voteId = voteId;
        this.voteResult = voteResult;
    }

    public String getVoteId() {
        return voteId;
    }

    public VoteResult getVoteResult() {
        return voteResult;
    }
}
