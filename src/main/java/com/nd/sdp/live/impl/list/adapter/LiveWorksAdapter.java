package com.nd.sdp.live.impl.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsavio.chatroom.core.cloudatlas.VLCEventDao;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.SmartLiveComponent;
import com.nd.sdp.live.core.list.bean.LiveSearchBean;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.viewholder.BroadcastViewHolder;
import com.nd.sdp.live.impl.list.viewholder.ProgressViewHolder;
import com.nd.sdp.live.impl.list.viewholder.ReplayViewHolder;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for mixed search results; each bean's business_type selects its view type, with a
 * progress footer while more data may load.
 */
public class LiveWorksAdapter extends RecyclerView.Adapter implements BroadcastViewHolder.OnClickWork {
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_REPLAY = 2;

    private boolean mHasMoreData = true;

    /**
     * Handed to broadcast holders at creation only, so later updates reach only holders created
     * after them.
     */
    private long serverTime = 0;
    @NonNull
    private List<LiveSearchBean> mLiveSearchBeans = new ArrayList<>();
    @NonNull
    private Context mContext;

    /**
     * The list passed in replaces the default list; the context argument is not stored.
     */
    public LiveWorksAdapter(Context context, List<LiveSearchBean> liveSearchBeans) {
        mLiveSearchBeans = liveSearchBeans;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    @UiThread
    public void addData(List<LiveSearchBean> listData) {
        mLiveSearchBeans.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * 点击视频直播item回调
     */
    @Override
    public void onItemClick(View v, VideoLiveBroadcast videoLiveBroadcast) {
        if (!videoLiveBroadcast.isLiving() && !TextUtils.isEmpty(videoLiveBroadcast.getReplay_id())) {
            try {
                int replayId = Integer.parseInt(videoLiveBroadcast.getReplay_id());
                SmartLivePlayActivity.startLiveReplay(v.getContext(), replayId);
            } catch (Exception e) {
                SmartLivePlayActivity.startLivePlay(v.getContext(), videoLiveBroadcast.getBid());
            }
        } else {
            SmartLivePlayActivity.startLivePlay(v.getContext(), videoLiveBroadcast.getBid());
        }
    }

    @Override
    public void onSubscribeClick(int bid, boolean isSubscribe) {
        for (LiveSearchBean liveSearchBean : mLiveSearchBeans) {
            // Only broadcast beans hold a VideoLiveBroadcast, so the cast is guarded by the type
            // check.
            if (liveSearchBean.business_type == TYPE_BROADCAST) {
                VideoLiveBroadcast videoLiveBroadcast = (VideoLiveBroadcast) liveSearchBean.content;
                if (videoLiveBroadcast.getBid() == bid) {
                    //vlc直播埋点 预约和取消预约埋点
                    VLCEventDao.onEvent("vlc_live_appoint", isSubscribe ? "预约" : "取消预约");
                    videoLiveBroadcast.setSubscribe(isSubscribe);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_PROGRESS:
                // Inflates with the component context instead of the parent's context.
                View itemView = LayoutInflater.from(SmartLiveComponent.getComponentContext()).inflate(R.layout.live_item_progress, parent, false);
                holder = new ProgressViewHolder(itemView);
                break;

            case TYPE_BROADCAST:
                itemView = LayoutInflater.from(SmartLiveComponent.getComponentContext()).inflate(R.layout.live_item_broadcast_in_list, parent, false);
                holder = new BroadcastViewHolder(itemView, serverTime, this);
                break;

            case TYPE_REPLAY:
                itemView = LayoutInflater.from(SmartLiveComponent.getComponentContext()).inflate(R.layout.live_item_replay_in_list, parent, false);
                holder = new ReplayViewHolder(itemView);
                ((ReplayViewHolder) holder).setShowStatus(true);
                break;
            // Any other business_type leaves the holder null.
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The progress footer has no bean to read, so only work rows are bound.
        if (holder instanceof ProgressViewHolder) {
            return;
        }
        LiveSearchBean liveSearchBean = mLiveSearchBeans.get(position);

        switch (getItemViewType(position)) {
            case TYPE_REPLAY:
                ReplayViewHolder replayViewHolder = (ReplayViewHolder) holder;
                // The instanceof guard skips binding when the content does not match the row type.
                if (liveSearchBean.content instanceof  ReplayEntity) {
                    ReplayEntity replayEntity = (ReplayEntity) liveSearchBean.content;
                    replayViewHolder.bindData(replayEntity);
                }
                break;

            case TYPE_BROADCAST:
                BroadcastViewHolder broadcastViewHolder = (BroadcastViewHolder) holder;

                if (liveSearchBean.content instanceof  VideoLiveBroadcast) {
                    VideoLiveBroadcast videoLiveBroadcast = (VideoLiveBroadcast) liveSearchBean.content;
                    broadcastViewHolder.bindData(videoLiveBroadcast);
                }
                break;

            default:
                break;
        }

    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public int getItemCount() {
        // Adds one footer row while more data may come; a null list gives zero rows.
        return mLiveSearchBeans != null ? (mLiveSearchBeans.size() + (mHasMoreData ? 1 : 0)) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first because its position has no bean to read.
        return position == getItemCount() - 1 && mHasMoreData ? TYPE_PROGRESS : mLiveSearchBeans.get(position).business_type;
    }

    @NonNull
    public List<LiveSearchBean> getmLiveSearchBeans() {
        return mLiveSearchBeans;
    }
}
