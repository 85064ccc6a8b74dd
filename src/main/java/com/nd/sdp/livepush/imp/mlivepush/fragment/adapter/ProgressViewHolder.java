package com.nd.sdp.livepush.imp.mlivepush.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The "loading more" row at the end of a paged list.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds no views of its own. The row is shown as inflated.
     */
    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
