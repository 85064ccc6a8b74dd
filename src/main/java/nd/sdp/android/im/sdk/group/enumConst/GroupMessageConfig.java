package nd.sdp.android.im.sdk.group.enumConst;

/**
 * How the user receives the messages of a group.
 */
public enum GroupMessageConfig {
    /** Received with a notification. */
    RECEIVE_AND_NOTIFY(0),
    /** Received without a notification. */
    RECEIVE_NOT_NOTIFY(1),
    /** Not received. */
    BLOCK(2);

    private final int value;

    GroupMessageConfig(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The value with this code; an unknown code gives RECEIVE_AND_NOTIFY. */
    public static GroupMessageConfig getType(int value) {
        // The codes must stay distinct, since the first match wins. An unknown code gives
        // RECEIVE_AND_NOTIFY, so a code not listed here never blocks a group's messages.
        for (GroupMessageConfig item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return RECEIVE_AND_NOTIFY;
    }
}
