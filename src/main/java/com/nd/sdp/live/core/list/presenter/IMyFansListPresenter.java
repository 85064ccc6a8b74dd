/*
 * Contract for the my-fans list screen: the presenter loads the first and later pages of
 * ConcernAnchorListEntity items and runs batchCancelFollowAnchors, which here takes a type code
 * and a single user id rather than a list, and the View receives results, errors and paging or
 * refresh state on the UI thread.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.play.entity.ConcernAnchorListEntity;

import java.util.List;

/**
 * 我的粉丝
 *
 */
public interface IMyFansListPresenter {

    interface View{

        @UiThread
        void setListData(@NonNull List<ConcernAnchorListEntity> list);

        @UiThread
        void addListData(List<ConcernAnchorListEntity> list);

        @UiThread
        void afterBatchCancelFollowAnchors(int type, long user_id);

        @UiThread
        void error(Throwable e);

        @UiThread
        void setNoMoreData();

        @UiThread
        void setRefreshing();

        @UiThread
        void refreshComplete();

    }

    void getFollowAnchorList();

    void getMoreFollowAnchorList(int current_page);

    void batchCancelFollowAnchors(int type, long user_id);

    void onDestroy();

}
