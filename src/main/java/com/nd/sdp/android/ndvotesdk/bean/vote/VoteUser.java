package com.nd.sdp.android.ndvotesdk.bean.vote;

/**
 * The user who published a vote, as the vote list shows them.
 */
public class VoteUser {

    private final long uid;
    /**
     * Both are fixed when the user is built; a fresh lookup makes a new VoteUser.
     */
    private final String nickName;

    public VoteUser(long uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickName;
    }
}
