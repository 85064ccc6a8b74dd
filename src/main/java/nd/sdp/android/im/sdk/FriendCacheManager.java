package nd.sdp.android.im.sdk;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;

/**
 * The user's friends by uid, as the IM SDK keeps them.
 */
public final class FriendCacheManager {

    private static final FriendCacheManager INSTANCE = new FriendCacheManager();

    private FriendCacheManager() {
    }

    public static FriendCacheManager getInstance() {
        return INSTANCE;
    }

    /** The kept friend with this uid; null when the user is no friend. */
    public Friend getFriend(String uid) {
        // Nothing is cached here: each call reads the contact database, and a failed read also
        // returns null.
        return MyFriendsImpl.getInstance().getFriendLocal(uid);
    }
}
