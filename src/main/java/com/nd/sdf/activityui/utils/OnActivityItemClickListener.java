package com.nd.sdf.activityui.utils;

/**
 * Taps on an activity row: opening it, or asking to delete it.
 */
public interface OnActivityItemClickListener {

    /**
     * Both callbacks get the activity's id, not its position in the list.
     */
    void OnActivityItemClick(String activityId);

    void onDelete(String activityId);
}
