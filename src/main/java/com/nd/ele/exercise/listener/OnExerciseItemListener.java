package com.nd.ele.exercise.listener;

/**
 * A tap on the icon at the left of a catalog row (open/close the node, or start its exercise).
 */
public interface OnExerciseItemListener {

    /**
     * position is the tapped row's index in the list.
     */
    void onLeftIconClick(int position);
}
