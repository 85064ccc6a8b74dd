/*
 * Adapts a RecyclerView to an intermediary that makes and fills the data rows, with at most one
 * footer row after them once addFooter has given a view. Positions below the intermediary's count
 * go to the intermediary. The one position past them is the footer, which gets its own view type
 * and is never filled.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list adapter whose rows an intermediary makes and fills, with an optional footer view below
 * them (e.g. "load more").
 */
public class RecyclerViewHeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE is reserved for the footer, so an intermediary must not return it from
     * getItemViewType.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final IRecyclerViewIntermediary<VH> mIntermediary;
    private View mFooter;

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary<VH> intermediary) {
        mIntermediary = intermediary;
    }

    /**
     * No change is signalled here, so the footer appears only when the list next asks for its
     * count; a second call replaces the first footer.
     */
    public void addFooter(View footer) {
        mFooter = footer;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 rows and a footer, positions 0 to 2 get the intermediary's types and
        // position 3 gets TYPE_FOOTER.
        return position >= mIntermediary.getItemCount() ? TYPE_FOOTER : mIntermediary.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Wraps the single footer view as it is; it is never inflated.
            return new RecyclerView.ViewHolder(mFooter) {
            };
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is skipped, so the footer view stays as it was given.
        if (position < mIntermediary.getItemCount()) {
            mIntermediary.populateViewHolder((VH) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mIntermediary.getItemCount() + (mFooter == null ? 0 : 1);
    }

    /** Makes and fills the rows of the list. */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {
        VH getViewHolder(ViewGroup viewGroup, int viewType);

        void populateViewHolder(VH viewHolder, int position);

        int getItemViewType(int position);

        int getItemCount();

        Object getItem(int position);
    }
}
