package com.nd.ele.exercise.listener;

import android.view.View;

/**
 * A tap on a list row.
 */
public interface OnItemClickListener {

    /**
     * view is the tapped row's view; position is its index in the list.
     */
    void onItemClick(View view, int position);
}
