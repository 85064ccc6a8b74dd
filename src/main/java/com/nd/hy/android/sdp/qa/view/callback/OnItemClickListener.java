package com.nd.hy.android.sdp.qa.view.callback;

import android.view.View;

/**
 * A row of a QA list was tapped.
 */
public interface OnItemClickListener {

    /**
     * position can be RecyclerView.NO_POSITION when the row is leaving the list.
     */
    void onItemClick(View view, int position);
}
