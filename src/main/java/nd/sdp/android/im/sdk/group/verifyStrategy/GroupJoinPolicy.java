package nd.sdp.android.im.sdk.group.verifyStrategy;

/**
 * How a request to join a group is verified when the group is created.
 */
public enum GroupJoinPolicy {
    /** Joined without verification. */
    NO_VERIFY(0),
    /** The owner or an admin approves. */
    OWNER_VERIFY(1),
    /** Joining is not allowed. */
    FORBID(2);

    /**
     * The code exchanged for the policy; codes must stay unique, as getType returns the first
     * match.
     */
    private final int value;

    GroupJoinPolicy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The value with this code; an unknown code gives OWNER_VERIFY. */
    public static GroupJoinPolicy getType(int value) {
        for (GroupJoinPolicy item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // An unknown code never gives NO_VERIFY or FORBID.
        return OWNER_VERIFY;
    }
}
