package com.nd.module_im;

/**
 * Fixed values of the IM module.
 */
public final class IMConst {

    /** The largest side, in pixels, of an avatar put on a launcher shortcut. */
    public static final int DEFAULT_AVATAR_SIZE = 144;

    /**
     * Holds constants only and is never instantiated.
     */
    private IMConst() {
    }
}
