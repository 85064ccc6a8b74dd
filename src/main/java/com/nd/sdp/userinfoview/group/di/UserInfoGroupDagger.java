/*
 * Creates the single UserInfoGroupCmp on first use, with double-checked locking.
 */
package com.nd.sdp.userinfoview.group.di;

/**
 * Holds the one {@link UserInfoGroupCmp} of the app.
 */
public enum UserInfoGroupDagger {

    instance;

    /**
     * volatile, so a thread that skips the lock sees the constructed object, not a partly built
     * one.
     */
    private volatile UserInfoGroupCmp mCmp;

    public UserInfoGroupCmp getUserInfoGroupCmp() {
        if (mCmp == null) {
            synchronized (this) {
                if (mCmp == null) {
                    mCmp = new UserInfoGroupCmp();
                }
            }
        }
        return mCmp;
    }
}
