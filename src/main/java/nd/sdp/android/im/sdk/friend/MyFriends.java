package nd.sdp.android.im.sdk.friend;

/**
 * The user's friends.
 */
public interface MyFriends {
}
