package com.nd.hy.android.plugin.frame.core.model;

/** How a plugin application is shown: in its normal place, or filling the screen. */
public enum Mode {
    /**
     * Indicators choose a plugin's layout and visibility for each of these two states.
     */
    NORMAL,
    FULL_SCREEN
}
