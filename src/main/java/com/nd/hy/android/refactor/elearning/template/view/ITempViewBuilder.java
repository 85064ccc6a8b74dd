package com.nd.hy.android.refactor.elearning.template.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of one card template and its holder.
 */
public interface ITempViewBuilder {

    View build(LayoutInflater inflater, ViewGroup parent);

    /**
     * This is what ViewTemplate calls to make the holder for a view type.
     */
    RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent);
}
