/*
 * Contract between a user's works screen and its presenter. Items are mixed broadcasts and
 * replays, each first page or appended page arrives with the server time, and refresh and
 * end-of-data state are signalled separately.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.list.bean.LiveSearchBean;

import java.util.List;

/**
 * A user's works (their broadcasts and replays), in pages judged against the server's time.
 */
public interface IWorksListPresenter {

    interface View {

        /**
         * Replaces the shown items; serverTime lets the view judge each item's state by the
         * server's clock.
         */
        @UiThread
        void setListData(@NonNull List<LiveSearchBean> list, long serverTime);

        @UiThread
        void addListData(List<LiveSearchBean> list, long serverTime);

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
     * Loads the first page of the given user's works.
     */
    void getWorksList(String user_id);

    /**
     * Appends the page with the given number for the same user.
     */
    void getMoreWorksList(String user_id, int current_page);

    void onDestroy();
}
