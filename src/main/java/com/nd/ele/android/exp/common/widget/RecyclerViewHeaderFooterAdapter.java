package com.nd.ele.android.exp.common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A list adapter that hands its rows to an intermediary (which makes, fills and counts them).
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final IRecyclerViewIntermediary mIntermediary;

    /** The layout manager is the list's own; the rows need nothing of it here. */
    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mIntermediary.populateViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mIntermediary.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mIntermediary.getItemViewType(position);
    }

    /** Makes, fills and counts the rows of the list. */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {

        VH getViewHolder(ViewGroup parent, int viewType);

        void populateViewHolder(VH viewHolder, int position);

        int getItemViewType(int position);

        int getItemCount();

        Object getItem(int position);
    }
}
