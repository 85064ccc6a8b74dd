package com.nd.sdp.ele.android.download.ui.views;

/**
 * Hears the download screen going into or out of its edit (select and delete) mode.
 */
public interface OnEditModeChangeListener {

    /**
     * editMode is the new mode, true while tasks can be selected.
     */
    void onEditModeChanged(boolean editMode);
}
