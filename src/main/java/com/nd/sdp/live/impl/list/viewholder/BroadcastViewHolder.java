/*
 * Binds one broadcast to a list row and passes taps to the OnClickWork given at construction.
 * bindData uses the broadcast's living, paused and status values to pick the status text and to
 * decide whether the booking button shows. Tapping the button reports the bid with the wanted
 * booking state, and tapping the row reports the broadcast. Views are looked up once in the
 * constructor and reused across binds.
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
 * One broadcast of a list: banner, title, live, upcoming or a replay, and booking one that has not
 * begun. A tap opens it.
 */
public class BroadcastViewHolder extends RecyclerView.ViewHolder {

    public interface OnClickWork {
        void onItemClick(View v, VideoLiveBroadcast videoLiveBroadcast);

        void onSubscribeClick(int bid, boolean isSubscribe);
    }

    private final ImageView ivBanner;
    private final TextView tvTitle;
    private final TextView tvStatus;
    private final TextView tvSubscribe;
    private final long serverTime;
    private final OnClickWork work;

    public BroadcastViewHolder(View itemView, long serverTime, OnClickWork work) {
        super(itemView);
        this.serverTime = serverTime;
        this.work = work;
        ivBanner = (ImageView) itemView.findViewById(R.id.iv_live_banner);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_live_title);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_live_status);
        tvSubscribe = (TextView) itemView.findViewById(R.id.tv_live_subscribe);
    }

    public void bindData(final VideoLiveBroadcast broadcast) {
        SmartLiveSDPManager.displayImage(ivBanner, broadcast.getBannerPath(), R.drawable.live_host_picture_default);
        tvTitle.setText(broadcast.getName());
        // live or paused, ended (a replay: status 4), else not begun yet: only that one is booked
        boolean upcoming = !broadcast.isLiving() && !broadcast.isPause() && broadcast.getBroadcast_status() != 4;
        tvStatus.setText(upcoming ? R.string.live_list_tab_upcoming
                : broadcast.getBroadcast_status() == 4 ? R.string.live_list_tab_replay : R.string.live_list_tab_living);
        tvSubscribe.setVisibility(upcoming ? View.VISIBLE : View.GONE);
        // The label follows the current booking, so a booked broadcast offers to cancel.
        tvSubscribe.setText(broadcast.isSubscribe() ? R.string.live_subscribe_cancel : R.string.live_subscribe);
        // Listeners are replaced on each bind, so a recycled row never reports the broadcast it
        // showed before.
        tvSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the opposite of the current state, so true means book and false means
                // cancel. The row itself is not changed here, so its label updates only when
                // bindData runs again.
                work.onSubscribeClick(broadcast.getBid(), !broadcast.isSubscribe());
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                work.onItemClick(v, broadcast);
            }
        });
    }
}
