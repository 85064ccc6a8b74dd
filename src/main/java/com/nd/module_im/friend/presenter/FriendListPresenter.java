package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * Loads the user's friends for the friend list screen.
 */
public interface FriendListPresenter {

    /** Reads the friends off the main thread and hands them to the view. */
    void loadFriendList();

    /** Stops the loading and the listening to friend changes. */
    void destroy();

    /** The friend list screen. */
    interface FriendListView {
        /**
         * The friends, in the order they were read.
         */
        void getFriendListSuccess(List<Friend> list);

        /**
         * Called after pending(false), when a load fails.
         */
        void error(Throwable throwable);

        /**
         * True when a load starts; false when it ends, whether it succeeds or fails.
         */
        void pending(boolean pending);
    }
}
