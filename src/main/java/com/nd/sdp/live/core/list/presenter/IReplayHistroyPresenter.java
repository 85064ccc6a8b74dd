/*
 * Contract between the replay watch-history screen and its presenter. The presenter loads the
 * first page, more pages by page number, or clears the history, and pushes results and refresh
 * state to the View on the UI thread.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.play.entity.ReplayEntity;

import java.util.List;

/**
 * The replay watch history list: pages of the replays the user watched, and clearing it.
 */
public interface IReplayHistroyPresenter {

    interface View {

        /**
         * Replaces the shown list; unlike addListData it takes no server time.
         */
        @UiThread
        void setListData(@NonNull List<ReplayEntity> list);

        @UiThread
        void addListData(List<ReplayEntity> list, long serverTime);

        @UiThread
        void error(Throwable e);

        @UiThread
        void setNoMoreData();

        @UiThread
        void refreshComplete();

        @UiThread
        void setRefreshing();
    }

    /**
     * Loads the first page, replacing what is shown.
     */
    void getReplayHistroyList();

    /**
     * Appends the page with the given number.
     */
    void getMoreReplayHistroyList(int current_page);

    void clearAllReplayHistroyHistroy();

    /**
     * Lets the presenter drop pending work when the screen goes away.
     */
    void onDestroy();
}
