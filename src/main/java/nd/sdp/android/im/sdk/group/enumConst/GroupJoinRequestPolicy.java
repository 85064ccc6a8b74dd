package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Who may join a group: anyone, anyone the group approves, or no one.
 */
public enum GroupJoinRequestPolicy {
    /** Anyone joins at once. */
    ALLOW_ALL(0),
    /** A request waits for the group's approval. */
    NEED_VERIFY(1),
    /** No one may ask to join. */
    REJECT_ALL(2);

    private final int value;

    GroupJoinRequestPolicy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The value with this code; an unknown code gives NEED_VERIFY. */
    public static GroupJoinRequestPolicy getType(int value) {
        // The codes must stay distinct, since the first match wins. An unknown code gives
        // NEED_VERIFY, so a code not listed here never lets anyone join at once.
        for (GroupJoinRequestPolicy item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return NEED_VERIFY;
    }
}
