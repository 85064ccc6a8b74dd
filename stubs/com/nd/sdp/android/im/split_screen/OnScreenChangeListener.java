/*
 * Stand-in for the maker's split-screen library (com.nd.sdp.android.im.split_screen, not served):
 * told when the split pane of an activity is opened, shown, hidden or closed.
 */
package com.nd.sdp.android.im.split_screen;

public interface OnScreenChangeListener {

    /**
     * @param splitGravity where the split pane now shows ({@link android.view.Gravity#BOTTOM}),
     *                     or 0 when it is hidden or closed
     */
    void onScreenChange(int splitGravity);
}
