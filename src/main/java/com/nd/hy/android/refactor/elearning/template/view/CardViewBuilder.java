package com.nd.hy.android.refactor.elearning.template.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view builder of templates A, D, E and U: inflates the card's layout and gives it a holder.
 */
abstract class CardViewBuilder implements ITempViewBuilder {

    private final int mLayoutId;

    CardViewBuilder(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public View build(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(mLayoutId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(build(inflater, parent));
    }

    abstract RecyclerView.ViewHolder createHolder(View itemView);
}
