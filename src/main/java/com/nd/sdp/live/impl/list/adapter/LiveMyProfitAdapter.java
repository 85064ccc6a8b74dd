/*
 * Shows the user's profit records in a RecyclerView, one MyProfitViewHolder row per
 * LiveProfitListItems entry of the caller's list, with no footer or other row kinds. addData
 * appends a page to that same list on the UI thread and refreshes it whole, skipping empty pages.
 */
package com.nd.sdp.live.impl.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.entity.LiveProfitListItems;
import com.nd.sdp.live.impl.list.viewholder.MyProfitViewHolder;

import java.util.List;

public class LiveMyProfitAdapter extends RecyclerView.Adapter {

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private List<LiveProfitListItems> mLiveProfitList;

    public LiveMyProfitAdapter(@NonNull Context context, @NonNull List<LiveProfitListItems> liveProfitList) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mLiveProfitList = liveProfitList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, matching the single view type below.
        View view = mLayoutInflater.inflate(R.layout.live_my_profit_item, parent, false);
        return new MyProfitViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyProfitViewHolder myProfitViewHolder = (MyProfitViewHolder) holder;
        LiveProfitListItems mLiveProfitListItems = mLiveProfitList.get(position);
        myProfitViewHolder.bindData(mContext, mLiveProfitListItems);
    }

    @Override
    public int getItemCount() {
        return mLiveProfitList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type makes every holder interchangeable for recycling.
        return 0;
    }

    @UiThread
    public void addData(List<LiveProfitListItems> liveProfitList) {
        // An empty page returns early, so no needless full refresh is posted.
        if (!liveProfitList.isEmpty()) {
            mLiveProfitList.addAll(liveProfitList);
        } else {
            return;
        }

        notifyDataSetChanged();
    }

}
