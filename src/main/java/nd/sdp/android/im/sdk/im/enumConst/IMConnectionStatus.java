package nd.sdp.android.im.sdk.im.enumConst;

/**
 * State of the connection to the IM server, as the transport reports it with an int code
 * (1 when connected and caught up, 3 while missed messages are being fetched).
 */
public enum IMConnectionStatus {
    DISCONNECT(0),
    CONNECTED(1),
    CONNECTING(2),
    RECEIVING(3);

    private final int value;

    IMConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The status with this code; an unknown or null code counts as DISCONNECT. */
    public static IMConnectionStatus getStatus(Integer value) {
        // A null code is passed over, since comparing it with an int would unbox null and throw.
        if (value != null) {
            for (IMConnectionStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
        }
        // Any other code also falls back here, e.g. 7 gives DISCONNECT.
        return DISCONNECT;
    }
}
