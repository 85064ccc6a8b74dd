/*
 * Feeds a RecyclerView with gift-receive records from the inherited data list, adding one progress
 * row after the last record while mHasMoreData is true. getItemCount adds that extra slot,
 * getItemViewType tags it as TYPE_PROGRESS, and onCreateViewHolder inflates a progress layout for
 * it. onBindViewHolder binds only record rows, so the progress slot never reads from data.
 * setHasMoreData only flips the flag, so the row count changes on the next refresh of the list.
 */
package com.nd.sdp.livepush.imp.mlivepush.fragment.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftReceiveItems;
import com.nd.sdp.livepush.imp.base.PullRefreshAdapter;

import java.util.List;

public class GiftReceiveListAdapter extends PullRefreshAdapter<LiveGiftReceiveItems> {
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_ITEM = 1;
    private boolean mHasMoreData = true;

    public GiftReceiveListAdapter(@NonNull Context context, List<LiveGiftReceiveItems> data) {
        super(context, data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_PROGRESS) {
            view = mLayoutInflater.inflate(R.layout.sl_mpush_item_progress, parent, false);
            holder = new ProgressViewHolder(view);
        } else {
            view = mLayoutInflater.inflate(R.layout.sl_mpush_fragment_gift_receive_list_item, parent, false);
            holder = new GiftReceiveListViewHolder(view, view.getContext());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress holders are skipped because their position equals data.size(), which would be
        // out of range for data.get.
        if (holder instanceof GiftReceiveListViewHolder) {
            LiveGiftReceiveItems object = data.get(position);
            GiftReceiveListViewHolder giftReceiveListViewHolder = (GiftReceiveListViewHolder) holder;
            giftReceiveListViewHolder.bindData(object);
        }
    }

    @Override
    public int getItemCount() {
        // With 10 records and more data expected this reports 11 rows, and row 10 is the progress
        // row; with no more data it reports 10.
        return data.size() + (mHasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list and more data expected, position 0 is the progress row and no record
        // rows exist.
        return (position == getItemCount() - 1 && mHasMoreData) ? TYPE_PROGRESS : TYPE_ITEM;
    }

    @Override
    @UiThread
    public void setHasMoreData(boolean hasMore) {
        // No notify call is made here, so the added or removed progress row appears only when the
        // list is next refreshed.
        mHasMoreData = hasMore;
    }
}
