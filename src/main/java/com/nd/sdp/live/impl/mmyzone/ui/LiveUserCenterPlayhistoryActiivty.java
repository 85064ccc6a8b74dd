/*
 * Lists the broadcasts in the user's play history. load() builds a history presenter and asks for
 * the first page, and loadMore(page) asks for the later ones. The presenter answers through
 * setListData, addListData and setNoMoreData. The first page also brings the server time, which is
 * handed to the adapter along with its rows.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import android.support.annotation.NonNull;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.presenter.ILiveAndReplayHistroyListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.LiveAndReplayHistroyListPresenter;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.adapter.LiveHistroyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史: the broadcasts the user watched, newest first; a row opens the broadcast or its replay,
 * a long press forgets it.
 */
public class LiveUserCenterPlayhistoryActiivty extends LiveUserCenterEntryActivity implements ILiveAndReplayHistroyListPresenter.View {

    private LiveAndReplayHistroyListPresenter mPresenter;
    private LiveHistroyAdapter mAdapter;

    public LiveUserCenterPlayhistoryActiivty() {
        super(R.string.live_uc_play_history, "播放历史");
    }

    @Override
    protected void load() {
        // A new presenter is created on every load, so each load starts from a fresh one.
        mPresenter = new LiveAndReplayHistroyListPresenter(this);
        mPresenter.getLiveHistroyList();
    }

    @Override
    protected void loadMore(int page) {
        mPresenter.getMoreLiveHistroyList(page);
    }

    @Override
    public void setListData(@NonNull List<VideoLiveBroadcast> list, long serverTime) {
        // A copy of the list backs a new adapter, so a repeated load replaces every row.
        mAdapter = new LiveHistroyAdapter(this, new ArrayList<VideoLiveBroadcast>(list));
        // Only the first page's server time reaches the adapter; addListData does not pass its own
        // value on.
        mAdapter.setServerTime(serverTime);
        mList.setAdapter(mAdapter);
    }

    @Override
    public void addListData(List<VideoLiveBroadcast> list, long serverTime) {
        mAdapter.addData(list);
    }

    @Override
    public void setNoMoreData() {
        if (mAdapter != null) {
            mAdapter.setHasMoreData(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
