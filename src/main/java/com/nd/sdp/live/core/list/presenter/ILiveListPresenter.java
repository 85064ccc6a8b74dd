/*
 * Contract for the recommended live broadcast page: the presenter fetches paged broadcast,
 * appointment and follows lists, and the View receives banners with the first page, later pages
 * with a total page count, errors, and no-more-data or refresh state, all on the UI thread.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.util.List;

/**
 * 推荐直播页面
 */

public interface ILiveListPresenter {

    /**
     * setListData replaces the shown list and takes banners, while addListData appends a page
     * without banners; both carry totalPage for the paging logic.
     */
    interface View {

        @UiThread
        void setListData(@NonNull List<BannerEntity> banners, @NonNull List<VideoLiveBroadcast> list, long totalPage);

        @UiThread
        void addListData(List<VideoLiveBroadcast> list, long totalPage);

        @UiThread
        void error(Throwable e);

        @UiThread
        void setNoMoreData();

        @UiThread
        void setRefreshing();

        @UiThread
        void refreshComplete();
    }

    void getMoreBroadcast(int current, int size, boolean hasBanner);

    void getBroadcastList(int size, boolean hasBanner);

    void getAppointList();

    void getMoreAppointList(int current_page);

    void getFollowsList();

    void getMoreFollowsList(int current_page);

    void onDestroy();

}
