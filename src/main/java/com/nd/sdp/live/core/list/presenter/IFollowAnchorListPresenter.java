/*
 * Contract between the followed-anchors list screen and its presenter: the presenter loads the
 * first page or later pages and unfollows a list of anchors at once, and it reports back through
 * View callbacks that are all marked for the UI thread.
 */
package com.nd.sdp.live.core.list.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.nd.sdp.live.core.play.entity.ConcernAnchorListEntity;

import java.util.List;

/**
 * 关注主播
 *
 */
public interface IFollowAnchorListPresenter {

    /**
     * Callbacks the presenter drives: list data, paging and refresh state, errors, and completion
     * of a batch unfollow.
     */
    interface View{

        @UiThread
        void setListData(@NonNull List<ConcernAnchorListEntity> list);

        @UiThread
        void addListData(List<ConcernAnchorListEntity> list);

        @UiThread
        void afterBatchCancelFollowAnchors();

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

    /**
     * The implementation in this document turns current_page into an offset of current_page times
     * its page size.
     */
    void getMoreFollowAnchorList(int current_page);

    void batchCancelFollowAnchors(List<Long> list);

    void onDestroy();

}
