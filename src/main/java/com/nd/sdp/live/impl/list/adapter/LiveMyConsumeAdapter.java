/*
 * Shows the user's consumption records in a RecyclerView, one MyConsumeViewHolder row per
 * LiveConsumeListItems entry of the caller's list, with no footer or other row kinds. addData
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
import com.nd.sdp.live.core.play.entity.LiveConsumeListItems;
import com.nd.sdp.live.impl.list.viewholder.MyConsumeViewHolder;

import java.util.List;

public class LiveMyConsumeAdapter extends RecyclerView.Adapter {

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private List<LiveConsumeListItems> mLiveConsumeList;

    public LiveMyConsumeAdapter(@NonNull Context context, @NonNull List<LiveConsumeListItems> liveConsumeList) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mLiveConsumeList = liveConsumeList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, matching the single view type below.
        View view = mLayoutInflater.inflate(R.layout.live_my_consume_item, parent, false);
        return new MyConsumeViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyConsumeViewHolder myConsumeViewHolder = (MyConsumeViewHolder) holder;
        LiveConsumeListItems mLiveConsumeListItems = mLiveConsumeList.get(position);
        myConsumeViewHolder.bindData(mContext, mLiveConsumeListItems);
    }

    @Override
    public int getItemCount() {
        return mLiveConsumeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type makes every holder interchangeable for recycling.
        return 0;
    }

    @UiThread
    public void addData(List<LiveConsumeListItems> liveConsumeList) {
        // An empty page returns early, so no needless full refresh is posted.
        if (!liveConsumeList.isEmpty()) {
            mLiveConsumeList.addAll(liveConsumeList);
        } else {
            return;
        }

        notifyDataSetChanged();
    }

}
