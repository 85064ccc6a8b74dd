package com.nd.module_cloudalbum.sdk.sync.model;

/**
 * What a sync mark or an image row belongs to; stored by its value string.
 */
public enum SyncType {
    CATALOG("catalog"),
    ALBUM("album"),
    PHOTO("photo");

    /**
     * These strings are what gets stored; renaming one makes rows stored before read back as null.
     */
    private final String mValue;

    SyncType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * @return the type stored as value, or null when no type has it
     */
    public static SyncType from(String value) {
        for (SyncType type : values()) {
            // equals is called on the constant, so a null value gives null, never an exception.
            if (type.mValue.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
