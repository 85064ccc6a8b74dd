/*
 * Holds an immutable user record: a uid and its lines, built through Builder, which can also start
 * from an existing UserInfo to change a copy.
 */
package com.nd.sdp.userinfoview.sdk.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a user's information view shows: the user's uid and its lines.
 */
public final class UserInfo {

    private final long mUid;
    private final List<UserInfoItem> mList;

    private UserInfo(Builder builder) {
        mUid = builder.mUid;
        // The builder's list is copied, so later changes to it or to the list passed to setList
        // don't reach this object.
        mList = Collections.unmodifiableList(new ArrayList<>(builder.mList));
    }

    public long getUid() {
        return mUid;
    }

    /**
     * The list is unmodifiable; adding to it throws UnsupportedOperationException, so change it
     * through a Builder.
     */
    public List<? extends UserInfoItem> getUserInfoItemList() {
        return mList;
    }

    public static final class Builder {
        private long mUid;
        private List<UserInfoItem> mList = new ArrayList<>();

        public Builder() {
        }

        public Builder(UserInfo userInfo) {
            mUid = userInfo.mUid;
            // Copied into a mutable list, so editing the builder leaves the source UserInfo as it
            // was.
            mList = new ArrayList<>(userInfo.mList);
        }

        public Builder setUid(long uid) {
            mUid = uid;
            return this;
        }

        public Builder setList(List<UserInfoItem> list) {
            // Null becomes an empty list; otherwise the caller's list is kept until build copies
            // it.
            mList = list == null ? new ArrayList<UserInfoItem>() : list;
            return this;
        }

        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
