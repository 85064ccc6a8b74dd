package com.nd.hy.android.sdp.qa.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list adapter whose rows an intermediary makes and fills, with an optional header view above
 * them (e.g. the question above its answers).
 */
public class RecyclerViewHeaderFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final IRecyclerViewIntermediary<VH> mIntermediary;
    private View mHeader;

    public RecyclerViewHeaderFooterAdapter(IRecyclerViewIntermediary<VH> intermediary) {
        mIntermediary = intermediary;
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    private int headerCount() {
        return mHeader == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : mIntermediary.getItemViewType(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(mHeader) {
            };
        }
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headerCount()) {
            mIntermediary.populateViewHolder((VH) holder, position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + mIntermediary.getItemCount();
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
