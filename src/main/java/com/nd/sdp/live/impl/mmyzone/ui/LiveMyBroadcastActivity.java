/*
 * Lists the signed-in user's own broadcasts and replays and opens each one. The base activity
 * calls load, which creates the presenter for the current user and asks for the first page, and it
 * calls loadMore for later pages. The presenter answers through setListData, which builds a fresh
 * adapter, and through addListData, which appends to it. A tap on an ended broadcast (status 4) is
 * left to the adapter. Any other broadcast opens the push screen: entertainment when the product
 * type is 2, enterprise otherwise.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.bean.LiveSearchBean;
import com.nd.sdp.live.core.list.presenter.IWorksListPresenter;
import com.nd.sdp.live.core.list.presenter.imp.WorksListPresenterImpl;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.adapter.LiveWorksAdapter;
import com.nd.sdp.livepush.core.common.dao.GetOrgConfigDao;
import com.nd.sdp.livepush.imp.mlivepush.ui.EnterpriseLivePushActivity;
import com.nd.sdp.livepush.imp.mlivepush.ui.EntertainmentLivePushActivity;
import com.nd.sdp.livepush.imp.mlivepush.ui.SmartLivePushMainActivity;
import com.nd.smartcan.accountclient.UCManager;

import java.util.List;

/**
 * 我的直播 (page live_push_my_broadcast): the signed-in anchor's broadcasts and replays; a broadcast
 * not ended opens the push screen of the product type (entertainment for type 2), a replay plays.
 */
public class LiveMyBroadcastActivity extends LiveUserCenterEntryActivity implements IWorksListPresenter.View {

    private WorksListPresenterImpl mPresenter;
    private LiveWorksAdapter mAdapter;

    public LiveMyBroadcastActivity() {
        super(R.string.live_uc_my_live, "我的直播");
    }

    /**
     * Read on each call, so every request uses the user signed in at that moment.
     */
    private String me() {
        return String.valueOf(UCManager.getInstance().getCurrentUserId());
    }

    @Override
    protected void load() {
        // The presenter is created here rather than in a constructor, so it exists only after the
        // first load; onDestroy relies on that.
        mPresenter = new WorksListPresenterImpl(me(), this);
        mPresenter.getWorksList(me());
    }

    @Override
    protected void loadMore(int page) {
        mPresenter.getMoreWorksList(me(), page);
    }

    @Override
    public void setListData(@NonNull List<LiveSearchBean> list, long serverTime) {
        // Each first page replaces the adapter, so a new setListData drops the rows shown before.
        mAdapter = new LiveWorksAdapter(this, list) {
            @Override
            public void onItemClick(View v, VideoLiveBroadcast broadcast) {
                if (broadcast.getBroadcast_status() == 4) {
                    super.onItemClick(v, broadcast);
                } else {
                    SmartLivePushMainActivity.startThisActivity(v.getContext(), GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2
                            ? EntertainmentLivePushActivity.class : EnterpriseLivePushActivity.class, broadcast.getBid());
                }
            }
        };
        // The server time that came with the answer is passed to the adapter.
        mAdapter.setServerTime(serverTime);
        mList.setAdapter(mAdapter);
    }

    @Override
    public void addListData(List<LiveSearchBean> list, long serverTime) {
        // Needs setListData to have built the adapter first.
        mAdapter.addData(list);
    }

    @Override
    public void setNoMoreData() {
        // Does nothing while no adapter has been built yet.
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
