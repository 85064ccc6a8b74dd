package com.nd.module_im.im.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list adapter with a fixed number of header rows before its items and footer rows after
 * them. Subclasses make and bind the header and footer rows; the visibility of a view inside a
 * footer row can be set at any time and holds each time the row is bound.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter mWrappedAdapter;
    private final int mHeaderCount;
    private final int mFooterCount;
    /** footer index -> (view id -> visibility) */
    private final SparseArray<SparseIntArray> mFooterViewStates = new SparseArray<>();

    public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter, int headerCount, int footerCount) {
        mWrappedAdapter = wrappedAdapter;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
        mWrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(mHeaderCount + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(mHeaderCount + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(mHeaderCount + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(mHeaderCount + fromPosition, mHeaderCount + toPosition);
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Shows or hides (visibility) the view viewId inside footer row footerIndex. */
    public void setFooterViewState(int viewId, int footerIndex, int visibility) {
        SparseIntArray states = mFooterViewStates.get(footerIndex);
        if (states == null) {
            states = new SparseIntArray();
            mFooterViewStates.put(footerIndex, states);
        }
        states.put(viewId, visibility);
        notifyItemChanged(mHeaderCount + mWrappedAdapter.getItemCount() + footerIndex);
    }

    @Override
    public int getItemCount() {
        return mHeaderCount + mWrappedAdapter.getItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        int items = mWrappedAdapter.getItemCount();
        if (position < mHeaderCount) {
            return TYPE_HEADER + position;
        }
        if (position >= mHeaderCount + items) {
            return TYPE_FOOTER + position - mHeaderCount - items;
        }
        return mWrappedAdapter.getItemViewType(position - mHeaderCount);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderCount) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterCount) {
            return onCreateFooterViewHolder(inflater, parent, viewType);
        }
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int items = mWrappedAdapter.getItemCount();
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
        } else if (position >= mHeaderCount + items) {
            int footerIndex = position - mHeaderCount - items;
            SparseIntArray states = mFooterViewStates.get(footerIndex);
            for (int i = 0; states != null && i < states.size(); i++) {
                View view = holder.itemView.findViewById(states.keyAt(i));
                if (view != null) {
                    view.setVisibility(states.valueAt(i));
                }
            }
            onBindFooterViewHolder(holder, footerIndex);
        } else {
            mWrappedAdapter.onBindViewHolder(holder, position - mHeaderCount);
        }
    }
}
