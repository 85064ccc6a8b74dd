package com.nd.ele.android.exp.common.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that hands its rows to an intermediary (which makes, fills and counts them),
 * after the header views added to it (each a whole row of a grid).
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header rows take view types from this one up, below any type of the intermediary. */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    /**
     * Used raw: rows are handed back to the same intermediary that made them, hence the unchecked
     * suppression below.
     */
    private final IRecyclerViewIntermediary mIntermediary;
    private final List<View> mHeaders = new ArrayList<>();

    /** On a grid, each header takes a whole row. */
    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager, IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header positions take every column. On a three-column grid, a header spans 3
                    // and a row spans 1.
                    return position < mHeaders.size() ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeader(View header) {
        mHeaders.add(header);
        // The new header goes after the other headers and before the rows, so every row moves down
        // by one position.
        notifyItemInserted(mHeaders.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types run from Integer.MIN_VALUE up, one per header. The intermediary's own types
        // must stay outside that range.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            View header = mHeaders.get(viewType - TYPE_HEADER);
            // Replaces any layout params the caller set: the header is full width and as tall as
            // its content.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are never bound, so their content is whatever the caller put in them. With 2
        // headers, position 5 is the intermediary's row 3.
        if (position >= mHeaders.size()) {
            mIntermediary.populateViewHolder(holder, position - mHeaders.size());
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mIntermediary.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header i gets type Integer.MIN_VALUE + i, which onCreateViewHolder maps back to
        // mHeaders.get(i).
        return position < mHeaders.size() ? TYPE_HEADER + position
                : mIntermediary.getItemViewType(position - mHeaders.size());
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
