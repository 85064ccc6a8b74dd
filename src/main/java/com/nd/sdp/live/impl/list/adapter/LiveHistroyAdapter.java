/*
 * Backs a RecyclerView of watched-broadcast history. The rows come from a caller-owned list of
 * VideoLiveBroadcast, and a progress footer trails them while more pages may load. addData appends
 * pages. setHasMoreData decides whether the last position is the footer or a history row drawn
 * with a full bottom line. A long press asks for confirmation, deletes the broadcast on an io
 * thread through LiveHistroySingleDeleteDao, then drops it on the main thread via onItemLongClick.
 * A tap opens a replay or live play. Holders copy serverTime when created, so setServerTime must
 * come before holder creation to reach them.
 */
package com.nd.sdp.live.impl.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.dao.LiveHistroySingleDeleteDao;
import com.nd.sdp.live.core.list.dao.resp.LiveHistroyListSingleDeleteResp;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.viewholder.LiveHistroyViewHolder;
import com.nd.sdp.live.impl.list.viewholder.ProgressViewHolder;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiveHistroyAdapter extends RecyclerView.Adapter implements LiveHistroyViewHolder.OnClickWork {
    /**
     * getItemViewType returns only TYPE_PROGRESS, TYPE_LINE or TYPE_BROADCAST; TYPE_LINE marks the
     * final row once no more pages remain.
     */
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_BROADCAST = 1;
    public static final int TYPE_LINE = 2;

    @NonNull
    private LayoutInflater mLayoutInflater;
    @NonNull
    private Context mContext;
    @NonNull
    private List<VideoLiveBroadcast> mVideoLiveBroadcasts;

    List<String> list = new ArrayList<>();
    /**
     * Starts true, so a fresh adapter shows a footer row after its items until told otherwise.
     */
    private boolean mHasMoreData = true;
    private long serverTime = 0;

    public LiveHistroyAdapter(@Nullable Context context, @NonNull List<VideoLiveBroadcast> videoLiveBroadcasts) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mVideoLiveBroadcasts = videoLiveBroadcasts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_PROGRESS) {
            View view = mLayoutInflater.inflate(R.layout.live_item_progress, parent, false);
            holder = new ProgressViewHolder(view);
        } else if (viewType == TYPE_LINE) {
            View view = mLayoutInflater.inflate(R.layout.live_list_myplayhis, parent, false);
            // The last row swaps the half-width divider for a full-width one, visually closing the
            // list.
            view.findViewById(R.id.viewhalfBottomLine).setVisibility(View.GONE);
            view.findViewById(R.id.viewBottomLine).setVisibility(View.VISIBLE);
            // serverTime is a primitive passed by value, so holders already created keep the value
            // current at their creation.
            holder = new LiveHistroyViewHolder(view, serverTime, this);
        } else {
            View view = mLayoutInflater.inflate(R.layout.live_list_myplayhis, parent, false);
            holder = new LiveHistroyViewHolder(view, serverTime,  this);
        }
        return holder;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer carries no data, and because it is always the last position, every other
        // position indexes the list directly.
        if (!(holder instanceof ProgressViewHolder)) {
            LiveHistroyViewHolder liveHistroyViewHolder = (LiveHistroyViewHolder) holder;
            // The listener is rebuilt on every bind, so a recycled holder always deletes the
            // broadcast it currently shows.
            final int bid = mVideoLiveBroadcasts.get(position).getBid();

            ((LiveHistroyViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MaterialDialog.Builder(v.getContext())
                            .content(R.string.live_singledelete)
                            .positiveText(R.string.live_common_confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // The bid captured at bind time identifies the item, so a list
                                    // shift before confirm or response does not retarget it.
                                    new LiveHistroySingleDeleteDao(bid).getObservable(null)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<LiveHistroyListSingleDeleteResp>() {
                                                @Override
                                                public void call(LiveHistroyListSingleDeleteResp liveHistroyListAllDeleteResp) {
                                                    // Removes the item only when the server echoes back
                                                    // the same id as the captured bid.
                                                    if (liveHistroyListAllDeleteResp.getId() == bid){
                                                        onItemLongClick(bid);
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {

                                                }
                                            });
                                }
                            }).negativeText(R.string.live_common_cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    // Returning true consumes the long press, so the row's click action does not
                    // also fire.
                    return true;
                }
            });

            VideoLiveBroadcast videoLiveBroadcast = mVideoLiveBroadcasts.get(position);
            liveHistroyViewHolder.bindData(videoLiveBroadcast);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 broadcasts with more data gives 11 positions, the eleventh being the footer;
        // a null list gives 0.
        return mVideoLiveBroadcasts != null ? (mVideoLiveBroadcasts.size() + (mHasMoreData ? 1 : 0)) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Trace with 10 broadcasts: with more data the count is 11 and position 10 is
        // TYPE_PROGRESS; without it the count is 10, position 9 is TYPE_LINE, and 0 to 8 are
        // TYPE_BROADCAST.
        return position == getItemCount() - 1 && mHasMoreData ? TYPE_PROGRESS : (position == getItemCount() - 1 && !mHasMoreData) ? TYPE_LINE :TYPE_BROADCAST;
    }

    /**
     * Sends no notify itself; the footer change shows on the next refresh, such as the one addData
     * triggers.
     */
    public void setHasMoreData(boolean hashMoreData) {
        this.mHasMoreData = hashMoreData;
    }

    public void addData(List<VideoLiveBroadcast> listData) {
        // The whole list is refreshed rather than only the inserted range.
        mVideoLiveBroadcasts.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View v, VideoLiveBroadcast videoLiveBroadcast) {
        // A finished broadcast with a replay id opens the replay; a live one, or one without a
        // replay id, opens live play by bid.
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
    public void onItemLongClick(int bid) {
        for (int i = 0;i < mVideoLiveBroadcasts.size(); i++){
            if (mVideoLiveBroadcasts.get(i).getBid() == bid){
                mVideoLiveBroadcasts.remove(i);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes by the caller show after the next
     * notify.
     */
    @NonNull
    public List<VideoLiveBroadcast> getmVideoLiveBroadcasts() {
        return mVideoLiveBroadcasts;
    }
}
