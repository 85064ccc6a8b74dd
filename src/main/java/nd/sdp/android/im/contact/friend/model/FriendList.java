/*
 * Wraps one page of friends so callers always get a list: a null list given at construction
 * becomes an empty one.
 */
package nd.sdp.android.im.contact.friend.model;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/** A page of the user's friends. */
public class FriendList {

    private final List<Friend> mList;

    public FriendList(List<Friend> list) {
        mList = list == null ? new ArrayList<Friend>() : list;
    }

    public List<Friend> getList() {
        return mList;
    }
}
