package com.nd.live.commonres.yule;

/**
 * Hears the height of the soft keyboard (0 when it is down) and the screen orientation.
 */
public interface KeyboardHeightObserver {

    /**
     * Called only when the height changes; orientation is the Configuration.orientation value.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
