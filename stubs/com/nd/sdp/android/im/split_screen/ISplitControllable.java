/*
 * Stand-in for the maker's split-screen library (com.nd.sdp.android.im.split_screen, not served):
 * the split pane of one activity, which shows one fragment beside the activity's own screen.
 */
package com.nd.sdp.android.im.split_screen;

import android.support.v4.app.Fragment;

public interface ISplitControllable {

    /** Shows the fragment in the split pane, in place of the one shown there; false if it cannot. */
    boolean openSplit(Fragment fragment);

    /** Removes the fragment shown and the pane. */
    void closeSplit();

    /** Shows the pane again after {@link #hideSplit()}. */
    void showSplit();

    /** Hides the pane; its fragment is kept. */
    void hideSplit();

    /** Where the pane shows (a Gravity value), 0 when no pane shows. */
    int getSplitGravity();

    /** Listens under the key (a later listener under the same key replaces it). */
    void registerScreenChangeListener(String key, OnScreenChangeListener listener);

    void unregisterScreenChangeListener(String key);
}
