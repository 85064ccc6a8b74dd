package com.nd.sdp.live.impl.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The last row of a live list while more pages load: a progress wheel.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {

    /**
     * Nothing to bind: the row looks the same every time it shows.
     */
    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
