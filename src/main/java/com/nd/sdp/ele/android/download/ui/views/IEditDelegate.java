package com.nd.sdp.ele.android.download.ui.views;

/**
 * A screen with an edit mode its host can switch (as the host's "Edit" button does).
 */
public interface IEditDelegate {

    boolean isEditMode();

    void setEditMode(boolean editMode);

    /**
     * The listener hears each switch into or out of edit mode.
     */
    void setEditModeChangeListener(OnEditModeChangeListener listener);
}
