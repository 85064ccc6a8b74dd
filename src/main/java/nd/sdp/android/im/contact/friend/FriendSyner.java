package nd.sdp.android.im.contact.friend;

/**
 * Keeps the user's friends in step with the friend service; closed when IM stops.
 */
public final class FriendSyner {

    private static final FriendSyner INSTANCE = new FriendSyner();

    /**
     * Volatile, so a close made on one thread is seen on others; a new instance starts open.
     */
    private volatile boolean mClosed;

    private FriendSyner() {
    }

    public static FriendSyner getInstance() {
        return INSTANCE;
    }

    /** Starts keeping the friends in step again. */
    public void open() {
        mClosed = false;
    }

    /** Stops keeping the friends in step (IM stopped). */
    public void close() {
        mClosed = true;
    }

    public boolean isClosed() {
        return mClosed;
    }
}
