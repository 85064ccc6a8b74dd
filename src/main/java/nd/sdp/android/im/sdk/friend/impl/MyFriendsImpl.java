package nd.sdp.android.im.sdk.friend.impl;

import nd.sdp.android.im.sdk.friend.MyFriends;

/**
 * The user's friends, one for the app.
 */
public final class MyFriendsImpl implements MyFriends {

    private static final MyFriendsImpl INSTANCE = new MyFriendsImpl();

    private MyFriendsImpl() {
    }

    public static MyFriendsImpl getInstance() {
        return INSTANCE;
    }
}
