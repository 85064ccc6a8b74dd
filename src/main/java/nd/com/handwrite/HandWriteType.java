package nd.com.handwrite;

/**
 * What an item of a handwritten message is: a written character (TEXT), or a space or line break
 * the writer put between them.
 */
public enum HandWriteType {

    /**
     * These numbers are what messages store, so changing them changes how stored items read.
     */
    TEXT(0),
    SPACE(1),
    ENTER(2);

    private final int mValue;

    HandWriteType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * @return the type of that value; TEXT for an unknown one
     */
    public static HandWriteType fromValue(int value) {
        for (HandWriteType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        // Unknown values read as TEXT instead of failing.
        return TEXT;
    }
}
