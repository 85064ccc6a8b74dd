package nd.sdp.android.im.sdk.friend;

import nd.sdp.android.im.contact.friend.FriendSyner;

/**
 * Sets up the user's friends when IM is initialised.
 */
public final class FriendManager {

    private static final FriendManager INSTANCE = new FriendManager();

    private FriendManager() {
    }

    public static FriendManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Only opens the friend syncer; no friends are loaded here.
        FriendSyner.getInstance().open();
    }
}
