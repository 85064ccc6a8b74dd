package nd.sdp.android.im.sdk.group.enumConst;

/**
 * How messages of a group are kept: normally, or burnt after reading.
 */
public enum GroupMsgPolicy {
    Normal(0),
    Burn(1);

    private final int value;

    GroupMsgPolicy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The policy with this code; an unknown code gives Normal. */
    public static GroupMsgPolicy getType(int value) {
        // An unknown code gives Normal, so a code this enum does not list never makes messages
        // burn.
        for (GroupMsgPolicy policy : values()) {
            if (policy.value == value) {
                return policy;
            }
        }
        return Normal;
    }
}
