package nd.sdp.android.im.sdk.friend;

import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.friend.model.FriendList;
import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * The user's friends.
 */
public interface MyFriends {

    /** Sends the request to the friend service; true when it was taken. */
    boolean addFriend(FriendRequest request) throws ResourceException;

    /** 1 when the service adds a friend at once, other values when the friend must confirm. */
    int getAddFriendPolicy() throws ResourceException;

    /**
     * The stored friends with the tag (-1: all tags) from offset, at most limit (-1: all); on first
     * use (none stored) the friends are read from the friend service and stored.
     */
    FriendList getFriendListByPage(long tagId, int offset, int limit) throws ResourceException;

    /** The stored friend with this uid; null when the user is no stored friend. */
    Friend getFriendLocal(String uid);
}
