package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.List;

/**
 * The live watch history list: pages of the broadcasts the user watched, judged against the
 * server's time, and clearing it.
 */
public interface ILiveAndReplayHistroyListPresenter {

    interface View {

        /**
         * serverTime lets the view judge each broadcast's state by the server's clock rather than
         * the device's.
         */
        @UiThread
        void setListData(@NonNull List<VideoLiveBroadcast> list, long serverTime);

        @UiThread
        void addListData(List<VideoLiveBroadcast> list, long serverTime);

        @UiThread
        void error(Throwable e);

        @UiThread
        void setNoMoreData();

        @UiThread
        void refreshComplete();

        @UiThread
        void setRefreshing();
    }

    void getLiveHistroyList();

    void getMoreLiveHistroyList(int current_page);

    /**
     * Clears the whole watch history, not a single record.
     */
    void deleteAllLiveHistroyLst();

    void onDestroy();
}
