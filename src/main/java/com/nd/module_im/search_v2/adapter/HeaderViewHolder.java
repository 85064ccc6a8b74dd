package com.nd.module_im.search_v2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds a header row of the search list, the view its ItemViewFactory made.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * itemView comes from an ItemViewFactory; the holder adds nothing beyond it.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
