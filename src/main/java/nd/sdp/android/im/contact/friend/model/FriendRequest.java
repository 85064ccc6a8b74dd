package nd.sdp.android.im.contact.friend.model;

/**
 * A request to become friends, sent to the friend service: the uid asked, the note for them and
 * the request's state.
 */
public class FriendRequest {
    /**
     * Plain fields with no checks; unset ones stay null or 0.
     */
    public String uri;
    public String note;
    public int state;
}
