package com.nd.sdp.android.ndvote.module.voteevent;

/**
 * A vote was deleted: lists showing it drop it.
 */
public class DeleteEvent extends BaseEvent {

    private final String voteId;

    public DeleteEvent(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteId() {
        return voteId;
    }
}
