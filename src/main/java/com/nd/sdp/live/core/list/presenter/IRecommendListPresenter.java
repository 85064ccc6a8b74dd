/*
 * Contract for the recommended-anchors page: the presenter requests the first page or later pages
 * of LiveSearchBean results by page size, and the View gets banners with the first page, later
 * pages with a total, errors, and refresh or no-more-data state on the UI thread.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.list.bean.LiveSearchBean;
import com.nd.sdp.live.core.play.entity.BannerEntity;

import java.util.List;

/**
 * 推荐主播页面
 */

public interface IRecommendListPresenter {

    interface View {

        @UiThread
        void addListData(List<LiveSearchBean> liveSearchBeans, long total);

        @UiThread
        void setNoMoreData();

        @UiThread
        void refreshComplete();

        @UiThread
        void error(Throwable e);

        @UiThread
        void setRefreshing();

        @UiThread
        void setListData(@NonNull List<BannerEntity> bannerList, @NonNull List<LiveSearchBean> liveSearchBeans, long total);

    }

    void getRecommendList(int size);

    void getMoreRecommendList(int current, int size);

    void onDestroy();
}
