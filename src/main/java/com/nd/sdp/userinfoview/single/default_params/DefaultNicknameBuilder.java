package com.nd.sdp.userinfoview.single.default_params;

/**
 * The name a user information view shows until (or instead of) the user's own information: e.g.
 * the name a list already knows.
 */
public class DefaultNicknameBuilder {

    private String mNickname;

    /**
     * Returns this so calls can be chained; null is stored as given.
     */
    public DefaultNicknameBuilder setNickname(String nickname) {
        mNickname = nickname;
        return this;
    }

    public String getNickname() {
        return mNickname;
    }
}
