package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Kind of group, stored on a group as its int tag (Group.getTag()).
 */
public enum GroupTag {
    /** An ordinary group made by users. */
    NORMAL(0),
    /** The group of an organisation department. */
    DEPARTMENT(1);

    /**
     * The int kept as a group's tag: 0 for ordinary groups, 1 for department groups.
     */
    private final int value;

    GroupTag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
