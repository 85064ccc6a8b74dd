/*
 * Shows a paged list as a RecyclerView whose last position is always a "load more" footer.
 * Subclasses create and bind the item rows, and may give them view types. The adapter reads the
 * caller's list on every call, since it keeps the list as passed and makes no copy. The fragment
 * sets the footer's state through setBottomState, and a tap on the footer goes back to the
 * fragment through onBottomMoreClick.
 */
package com.nd.hy.android.elearning.mystudy.view.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.elearning.mystudy.view.base.BaseTabRecycleFragment;

import java.util.List;

/**
 * The adapter of a paged tab of my study: the items as the subclass draws them, then a
 * "load more" row whose state the fragment sets; a tapped item goes to the fragment.
 */
public abstract class BaseTabAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclasses must not return this value from getItemType, or an item would get the footer's
     * holder and not its own.
     */
    protected static final int VIEW_TYPE_LOAD_MORE = -2;

    protected final Context mContext;
    /**
     * Held by reference, so items the caller adds or removes show at the next notify, and sizes
     * are read fresh on each call.
     */
    protected final List<T> mData;
    protected final BaseTabRecycleFragment<T> mFragment;
    /**
     * Starts at STATE_NONE, so while the list is also empty the footer is drawn invisible.
     */
    private int mBottomState = BaseTabRecycleFragment.STATE_NONE;

    public BaseTabAdapter(Context context, List<T> data, BaseTabRecycleFragment<T> fragment) {
        mContext = context;
        mData = data;
        mFragment = fragment;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position);

    protected int getItemType(int position) {
        return 0;
    }

    /**
     * Returns null outside the list, including for the footer position, which equals mData.size().
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getLoadState() {
        return mBottomState;
    }

    /**
     * Redraws only on a real change, so setting the same state again costs nothing.
     */
    public void setBottomState(int state) {
        if (mBottomState != state) {
            mBottomState = state;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer: with 3 items there are 4 positions and the footer
        // sits at position 3.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is matched by position, so it stays last however many items are loaded.
        return position == mData.size() ? VIEW_TYPE_LOAD_MORE : getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.ele_mystudy_lv_bottom_loading_layout, parent, false)) {
            };
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Item rows are handed to the subclass, and the footer code below runs only for the last
        // position.
        if (position < mData.size()) {
            onBindItemHolder(holder, position);
            return;
        }
        View bottom = holder.itemView;
        // INVISIBLE keeps the footer's space; it is hidden only when nothing was loaded and no
        // state was set.
        bottom.setVisibility(mBottomState == BaseTabRecycleFragment.STATE_NONE && mData.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        ((ProgressBar) bottom.findViewById(R.id.loading_processbar))
                .setVisibility(mBottomState == BaseTabRecycleFragment.STATE_LOADING ? View.VISIBLE : View.GONE);
        // Any state not tested here, STATE_NONE included, shows the "load more" text.
        TextView state = (TextView) bottom.findViewById(R.id.state);
        if (mBottomState == BaseTabRecycleFragment.STATE_LOADING) {
            state.setText(R.string.ele_mystudy_listview_loading);
        } else if (mBottomState == BaseTabRecycleFragment.STATE_FAIL) {
            state.setText(R.string.ele_mystudy_listview_loadfail);
        } else if (mBottomState == BaseTabRecycleFragment.STATE_NO_MORE) {
            state.setText(R.string.ele_mystudy_listview_no_more_data);
        } else {
            state.setText(R.string.ele_mystudy_listview_load_more);
        }
        // The tap is sent in every state, even while loading or with no more data, so the fragment
        // decides whether to load.
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onBottomMoreClick();
            }
        });
    }
}
