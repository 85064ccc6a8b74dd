/*
 * Lists a user's works, broadcasts and replays, each wrapped in a LiveSearchBean whose
 * business_type doubles as its view type, with a progress footer while more pages may load. A tap
 * on a broadcast opens a replay or live play. A booking toggle reaches onSubscribeClick, which
 * flips the local flag and logs an event. book() then calls the booking or cancel service on an io
 * thread and re-reads the kept bookings. On the main thread markBooked re-flags every broadcast
 * row from that set; on failure the toggled row returns to its prior flag. Broadcast holders copy
 * serverTime only when created.
 */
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

import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.core.list.dao.AppointBroadcastDao;
import com.nd.sdp.live.core.list.dao.BatchCancelAppointBroadcastDao;
import com.nd.sdp.live.core.list.dao.GetAppointListDao;
import com.nd.sdp.live.core.list.dao.req.AppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.req.BatchCancelAppointBroadcastReq;
import com.torsavio.smartbaseutils.utils.RemindUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveWorksAdapter extends RecyclerView.Adapter implements BroadcastViewHolder.OnClickWork {
    /**
     * The bean's business_type is used as the view type, so beans are expected to carry
     * TYPE_BROADCAST or TYPE_REPLAY.
     */
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_REPLAY = 2;
    /** The bookings read back after a booking: the newest first. */
    private static final int BOOKINGS_PAGE = 100;

    private boolean mHasMoreData = true;

    private long serverTime = 0;
    @NonNull
    private List<LiveSearchBean> mLiveSearchBeans = new ArrayList<>();
    @NonNull
    private Context mContext;

    /**
     * Only the list is kept; inflation uses SmartLiveComponent's context, not the argument.
     */
    public LiveWorksAdapter(Context context, List<LiveSearchBean> liveSearchBeans) {
        mLiveSearchBeans = liveSearchBeans;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.mHasMoreData = hasMoreData;
    }

    @UiThread
    public void addData(List<LiveSearchBean> listData) {
        // The whole list is refreshed rather than only the inserted range.
        mLiveSearchBeans.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * 点击视频直播item回调
     */
    @Override
    public void onItemClick(View v, VideoLiveBroadcast videoLiveBroadcast) {
        // A finished broadcast with a replay id opens the replay, falling back to live play by bid
        // when the id does not parse as an int.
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
            if (liveSearchBean.business_type == TYPE_BROADCAST) {
                VideoLiveBroadcast videoLiveBroadcast = (VideoLiveBroadcast) liveSearchBean.content;
                if (videoLiveBroadcast.getBid() == bid) {
                    //vlc直播埋点 预约和取消预约埋点
                    VLCEventDao.onEvent("vlc_live_appoint", isSubscribe ? "预约" : "取消预约");
                    videoLiveBroadcast.setSubscribe(isSubscribe);
                }
            }
        }
        book(bid, isSubscribe);
    }

    /** Books (or cancels) on the live service, then marks the rows by the bookings it keeps. */
    private void book(final int bid, final boolean isSubscribe) {
        // Holds either service call; its emitted value is ignored and only serves as the cue to
        // re-read bookings.
        Observable<?> booking;
        if (isSubscribe) {
            AppointBroadcastDao dao = new AppointBroadcastDao();
            dao.setBid(String.valueOf(bid));
            AppointBroadcastReq req = new AppointBroadcastReq();
            req.setAppoint(1);
            booking = dao.getObservable(req);
        } else {
            // Cancelling goes through the batch endpoint with a one-element list of this bid.
            booking = new BatchCancelAppointBroadcastDao().getObservable(
                    new BatchCancelAppointBroadcastReq(Collections.singletonList(bid)));
        }
        // subscribeOn makes both the booking and the re-read run on io, and observeOn delivers the
        // booked list or any error to the main thread.
        booking.flatMap(new Func1<Object, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(Object answer) {
                return new GetAppointListDao().get(0, BOOKINGS_PAGE);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VideoBroadcastList>() {
            @Override
            public void call(VideoBroadcastList booked) {
                Set<Integer> bids = new HashSet<>();
                // The server's booked list becomes the truth; local flags, including the one just
                // flipped, are overwritten from it.
                for (VideoLiveBroadcast broadcast : booked.items) {
                    bids.add(broadcast.getBid());
                }
                markBooked(bids);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RemindUtils.instance.showMessage(SmartLiveComponent.getComponentContext(), R.string.live_subscribe_fail);
                // the row goes back to what it was
                Set<Integer> bids = new HashSet<>();
                // The current flags already include the optimistic flip made in onSubscribeClick.
                for (LiveSearchBean liveSearchBean : mLiveSearchBeans) {
                    if (liveSearchBean.business_type == TYPE_BROADCAST && ((VideoLiveBroadcast) liveSearchBean.content).isSubscribe()) {
                        bids.add(((VideoLiveBroadcast) liveSearchBean.content).getBid());
                    }
                }
                // Example: booking bid 7 fails, so 7 is flagged now and is removed; cancelling 7
                // fails, so it is unflagged and is added back.
                if (isSubscribe) {
                    bids.remove(bid);
                } else {
                    bids.add(bid);
                }
                markBooked(bids);
            }
        });
    }

    /** Marks the broadcast rows of these bids booked, the others not. */
    private void markBooked(Set<Integer> bids) {
        // Replay rows are untouched; each broadcast row is set true or false solely by membership,
        // then the list is refreshed whole.
        for (LiveSearchBean liveSearchBean : mLiveSearchBeans) {
            if (liveSearchBean.business_type == TYPE_BROADCAST) {
                VideoLiveBroadcast videoLiveBroadcast = (VideoLiveBroadcast) liveSearchBean.content;
                videoLiveBroadcast.setSubscribe(bids.contains(videoLiveBroadcast.getBid()));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_PROGRESS:
                // Each case inflates with the component context rather than the parent's.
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
        // The footer is always last, so every other position indexes the beans directly.
        LiveSearchBean liveSearchBean = mLiveSearchBeans.get(position);

        // The type is re-derived from position, and each instanceof check skips binding when
        // content does not match the type.
        switch (getItemViewType(position)) {
            case TYPE_REPLAY:
                ReplayViewHolder replayViewHolder = (ReplayViewHolder) holder;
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
        // Example: 5 beans with more data gives 6 positions, the sixth being the footer.
        return mLiveSearchBeans != null ? (mLiveSearchBeans.size() + (mHasMoreData ? 1 : 0)) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 beans with more data gives position 5 as TYPE_PROGRESS and positions 0 to 4
        // as their beans' business_type.
        return position == getItemCount() - 1 && mHasMoreData ? TYPE_PROGRESS : mLiveSearchBeans.get(position).business_type;
    }

    @NonNull
    public List<LiveSearchBean> getmLiveSearchBeans() {
        return mLiveSearchBeans;
    }
}
