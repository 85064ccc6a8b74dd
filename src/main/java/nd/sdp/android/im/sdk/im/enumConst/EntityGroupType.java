package nd.sdp.android.im.sdk.im.enumConst;

/**
 * Kind of conversation: between two users, in a group, or in a conference.
 */
public enum EntityGroupType {
    P2P(0),
    GROUP(1),
    CNF(2);

    /**
     * The code stored and exchanged for the kind; it must stay unique.
     */
    private final int value;

    EntityGroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this code, or null for an unknown code. */
    public static EntityGroupType getType(int value) {
        for (EntityGroupType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Callers must handle null for any code other than 0, 1 or 2.
        return null;
    }
}
