/*
 * Wraps another adapter and adds a set number of header rows above its rows and footer rows below,
 * so every wrapped position is shifted by the header count. Each view type is encoded so that one
 * int tells onCreateViewHolder which of the three kinds to build. The subclass builds and binds
 * headers and footers, and the wrapped adapter handles its own rows. An observer registered in the
 * constructor passes on the wrapped adapter's change notices with their positions moved past the
 * headers.
 */
package com.nd.module_im.im.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.module_im.im.widget.recycler.holder.ItemViewType;

/**
 * Wraps an adapter with a fixed number of header rows above its items and footer rows below. A
 * header's view type is its position, a footer's is FOOTER's value times 1000 plus its index, and
 * an item's is ITEM's value times 1000 plus the wrapped adapter's type; the wrapped adapter's
 * changes are passed on.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Multiplier that puts item types and footer types in separate bands, with the wrapped
     * adapter's own type or the footer index in the low part.
     */
    private static final int TYPE_BASE = 1000;
    private final RecyclerView.Adapter mAdapter;
    private final int mHeaderCount;
    private final int mFooterCount;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter, int headerCount, int footerCount) {
        mAdapter = adapter;
        mHeaderCount = headerCount;
        mFooterCount = footerCount;
        // Registered once, for the wrapper's whole life; each relayed position gets mHeaderCount
        // added, so with 2 headers an insert at wrapped position 3 is announced at 5.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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

    public int getHeaderCount() {
        return mHeaderCount;
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mHeaderCount + mAdapter.getItemCount() + mFooterCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 wrapped rows and 1 footer: position 1 is header type 1,
        // position 4 is wrapped row 2, and position 7 gives item 5, past the 5 rows, so it becomes
        // footer index 0.
        if (position < mHeaderCount) {
            return position;
        }
        int item = position - mHeaderCount;
        if (item < mAdapter.getItemCount()) {
            return ItemViewType.ITEM.getValue() * TYPE_BASE + mAdapter.getItemViewType(item);
        }
        return ItemViewType.FOOTER.getValue() * TYPE_BASE + item - mAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header types equal their positions, so they are tested first; the footer band is checked
        // next, and any other type is treated as an item. This relies on encoded item types
        // staying below the footer band.
        if (viewType < mHeaderCount) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        if (viewType >= ItemViewType.FOOTER.getValue() * TYPE_BASE) {
            return onCreateFooterViewHolder(inflater, parent, viewType - ItemViewType.FOOTER.getValue() * TYPE_BASE);
        }
        // Removing the item band gives the wrapped adapter back the same type it returned from its
        // own getItemViewType.
        return mAdapter.onCreateViewHolder(parent, viewType - ItemViewType.ITEM.getValue() * TYPE_BASE);
    }

    /**
     * The wrapped adapter is held as a raw type, so passing it a holder is an unchecked call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mHeaderCount) {
            onBindHeaderViewHolder(holder, position);
            return;
        }
        int item = position - mHeaderCount;
        if (item < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, item);
        } else {
            // Footer binding receives the footer's index, counted from 0 after the last wrapped
            // row.
            onBindFooterViewHolder(holder, item - mAdapter.getItemCount());
        }
    }
}
