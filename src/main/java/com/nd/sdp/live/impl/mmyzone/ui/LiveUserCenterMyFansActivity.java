/*
 * Shows a paged list of users from a fans presenter. load() asks for the first page and
 * loadMore(page) for the later ones. The presenter answers through the View callbacks, which build
 * or extend the adapter. The same presenter is handed to the adapter, so a row's follow or
 * unfollow goes back through it and ends in afterBatchCancelFollowAnchors, which reloads. The
 * protected constructor with a title and a name lets a subclass reuse the whole screen with
 * another source.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import android.support.annotation.NonNull;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.presenter.IMyFansListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.MyFansListPresenterImpl;
import com.nd.sdp.live.core.play.entity.ConcernAnchorListEntity;
import com.nd.sdp.live.impl.list.adapter.MyFansListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝: the users who follow me; a row opens the user's home, its button follows or unfollows
 * the user.
 */
public class LiveUserCenterMyFansActivity extends LiveUserCenterEntryActivity implements IMyFansListPresenter.View {

    protected MyFansListPresenterImpl mFansPresenter;
    protected MyFansListAdapter mAdapter;

    public LiveUserCenterMyFansActivity() {
        this(R.string.live_uc_my_fans, "我的粉丝");
    }

    protected LiveUserCenterMyFansActivity(int title, String name) {
        super(title, name);
    }

    @Override
    protected void load() {
        // Created lazily, so a subclass can place its own presenter in this field before the first
        // load and have it used everywhere.
        if (mFansPresenter == null) {
            mFansPresenter = new MyFansListPresenterImpl(this);
        }
        mFansPresenter.getFollowAnchorList();
    }

    @Override
    protected void loadMore(int page) {
        mFansPresenter.getMoreFollowAnchorList(page);
    }

    @Override
    public void setListData(@NonNull List<ConcernAnchorListEntity> list) {
        // The presenter may still be null if data arrives before load(), and the adapter needs one
        // for its row buttons.
        if (mFansPresenter == null) {
            mFansPresenter = new MyFansListPresenterImpl(this);
        }
        // Each first page builds a fresh adapter over a copy of the list, so a reload replaces all
        // earlier rows.
        mAdapter = new MyFansListAdapter(this, new ArrayList<ConcernAnchorListEntity>(list), mFansPresenter);
        mList.setAdapter(mAdapter);
    }

    @Override
    public void addListData(List<ConcernAnchorListEntity> list) {
        // Relies on setListData having built the adapter already; later pages are appended to it.
        mAdapter.addData(list);
    }

    /** A user followed or unfollowed from a row: the list again. */
    @Override
    public void afterBatchCancelFollowAnchors(int type, long user_id) {
        load();
    }

    @Override
    public void setNoMoreData() {
        // Ignored until a first page has built the adapter.
        if (mAdapter != null) {
            mAdapter.setHasMoreData(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFansPresenter != null) {
            mFansPresenter.onDestroy();
        }
    }
}
