package com.nd.module_cloudalbum.sdk.sync.model;

/**
 * State of a locally kept item against the server: in step, changed here, removed, or synced.
 */
public enum SyncState {
    /**
     * These numbers are what gets stored; keep them fixed when adding states, or stored rows
     * change meaning.
     */
    NORMAL(0),
    DIRTY(1),
    REMOVED(2),
    SUCCESS(3);

    private final int mValue;

    SyncState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * @return the state stored as value; NORMAL for a value no state has
     */
    public static SyncState from(int value) {
        for (SyncState state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        return NORMAL;
    }
}
