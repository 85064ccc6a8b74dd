/*
 * Binds one watched broadcast to a history row. The status line has only two cases: a broadcast
 * that is living shows the living text, and any other broadcast shows the replay text, including
 * one that is paused or has not begun. Tapping the row reports the broadcast to the OnClickWork
 * given at construction.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * One broadcast of the watch history: banner, title, and whether it is live or over. A tap opens it.
 */
public class LiveHistroyViewHolder extends RecyclerView.ViewHolder {

    public interface OnClickWork {
        void onItemClick(View v, VideoLiveBroadcast videoLiveBroadcast);

        /** The broadcast was taken out of the history. */
        void onItemLongClick(int bid);
    }

    private final ImageView ivBanner;
    private final TextView tvTitle;
    private final TextView tvStatus;
    private final long serverTime;
    private final OnClickWork work;

    public LiveHistroyViewHolder(View itemView, long serverTime, OnClickWork work) {
        super(itemView);
        this.serverTime = serverTime;
        this.work = work;
        ivBanner = (ImageView) itemView.findViewById(R.id.iv_live_banner);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_live_title);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_live_status);
    }

    public void bindData(final VideoLiveBroadcast broadcast) {
        SmartLiveSDPManager.displayImage(ivBanner, broadcast.getBannerPath(), R.drawable.live_host_picture_default);
        tvTitle.setText(broadcast.getName());
        tvStatus.setText(broadcast.isLiving() ? R.string.live_list_tab_living : R.string.live_list_tab_replay);
        // The listener is replaced on each bind because rows are reused for other broadcasts.
        // Otherwise a tap could report the broadcast the row showed earlier.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                work.onItemClick(v, broadcast);
            }
        });
    }
}
