/*
 * Contract for the replay list screen: the presenter loads replays narrowed by a filter string,
 * with a page size and an option to include banners, and the View receives pages with a hasMore
 * flag in place of a no-more-data callback, plus errors and refresh state.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.ReplayEntity;

import java.util.List;

/**
 * 回放界面
 */

public interface IReplayListPresenter {

    interface View {

        @UiThread
        void addListData(List<ReplayEntity> list, boolean hasMore);

        @UiThread
        void error(Throwable e);

        @UiThread
        void refreshComplete();

        @UiThread
        void setRefreshing();

        @UiThread
        void setListData(@NonNull List<BannerEntity> banners, @NonNull List<ReplayEntity> replayEntities,  boolean hasMore);


    }

    void getMoreReplayList(int current, String filter, int size, boolean hasBanner);

    void getReplayList(String filter, int size, boolean hasBanner);

    void onDestroy();
}
