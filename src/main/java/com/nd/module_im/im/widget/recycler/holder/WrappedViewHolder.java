package com.nd.module_im.im.widget.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that only holds its view.
 */
public class WrappedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds only the given view; a binding has to find the row's children through itemView itself.
     */
    public WrappedViewHolder(View itemView) {
        super(itemView);
    }
}
