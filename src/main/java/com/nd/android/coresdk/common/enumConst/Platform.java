package com.nd.android.coresdk.common.enumConst;

/**
 * Kind of client an account is logged in from, with the code the IM server uses
 * (3 for the desktop and web clients).
 */
public enum Platform {
    /**
     * These values are the server's codes and go out in forceOffline, so don't renumber them.
     */
    ANDROID(1),
    IOS(2),
    PC(3);

    private final int value;

    Platform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
