package nd.sdp.android.im.sdk.friend.enumConst;

/**
 * What happened to the user's friends: the list was read (inited, no friend), or one friend was
 * added, deleted or modified.
 */
public enum FriendOp {
    /**
     * Sent with a null friend, since the whole list was read.
     */
    inited,
    add,
    delete,
    modify
}
