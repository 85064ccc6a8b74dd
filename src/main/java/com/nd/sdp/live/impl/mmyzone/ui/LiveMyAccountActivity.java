/*
 * Shows the signed-in user's gift records in two tabs, gifts sent and gifts received, which share
 * one list and one status line. Tapping a tab selects it, shows the loading text, clears the list
 * and asks the presenter for that tab's records. The presenter answers through refreshConsume or
 * refreshProfit, which fill the list only if their tab is still selected. initComponent opens on
 * the sent tab, and onDestroy marks the screen destroyed before releasing the presenter.
 */
package com.nd.sdp.live.impl.mmyzone.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.play.dao.resp.GiftSendResp;
import com.nd.sdp.live.core.play.entity.GoodsInfoEntity;
import com.nd.sdp.live.core.play.entity.LiveConsumeOrProfitEntity;
import com.nd.sdp.live.core.play.presenter.ILiveGiftContract;
import com.nd.sdp.live.core.play.presenter.imp.LiveGiftPresenter;
import com.nd.sdp.live.impl.base.BaseFragmentActivity;
import com.nd.sdp.live.impl.list.adapter.LiveMyConsumeAdapter;
import com.nd.sdp.live.impl.list.adapter.LiveMyProfitAdapter;

/**
 * 我的账户 (page my_account, entertainment product): the gifts I sent and the gifts my broadcasts
 * received, one list at a time.
 */
public class LiveMyAccountActivity extends BaseFragmentActivity implements ILiveGiftContract.View, View.OnClickListener {

    private LiveGiftPresenter mPresenter;
    private RecyclerView mRecords;
    private TextView tvState;
    private TextView tvConsume;
    private TextView tvProfit;
    private boolean mDestroyed;

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_my_account;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        mRecords = (RecyclerView) findViewById(R.id.rvRecordsLiveAccount);
        mRecords.setLayoutManager(new LinearLayoutManager(this));
        tvState = (TextView) findViewById(R.id.tvStateLiveAccount);
        tvConsume = (TextView) findViewById(R.id.tvConsumeLiveAccount);
        tvProfit = (TextView) findViewById(R.id.tvProfitLiveAccount);
        tvConsume.setOnClickListener(this);
        tvProfit.setOnClickListener(this);
        // The presenter must exist before the onClick call below, which requests data.
        mPresenter = new LiveGiftPresenter(this, this);
        // Selecting the sent tab in code loads it as the first view.
        onClick(tvConsume);
    }

    @Override
    public void onClick(View v) {
        tvConsume.setSelected(v == tvConsume);
        tvProfit.setSelected(v == tvProfit);
        tvState.setText(R.string.live_my_account_loading);
        tvState.setVisibility(View.VISIBLE);
        // Clearing the adapter keeps the other tab's rows from showing under the loading text.
        mRecords.setAdapter(null);
        if (v == tvConsume) {
            mPresenter.requestConsume();
        } else {
            mPresenter.requestProfit();
        }
    }

    @Override
    public void refreshConsume(LiveConsumeOrProfitEntity entity, BaseException exception) {
        // An answer for a tab that is no longer selected is dropped. For example, tap sent and
        // then received, and a late answer for sent leaves the received tab alone. A null entity
        // counts as zero rows so that showState can report the failure.
        if (tvConsume.isSelected() && showState(entity, exception, entity == null ? 0 : entity.getConsumeItems().size())) {
            mRecords.setAdapter(new LiveMyConsumeAdapter(this, entity.getConsumeItems()));
        }
    }

    @Override
    public void refreshProfit(LiveConsumeOrProfitEntity entity, BaseException exception) {
        if (tvProfit.isSelected() && showState(entity, exception, entity == null ? 0 : entity.getProfitItems().size())) {
            mRecords.setAdapter(new LiveMyProfitAdapter(this, entity.getProfitItems()));
        }
    }

    /** Shows the error or "no records" line; true when there are records to list. */
    private boolean showState(LiveConsumeOrProfitEntity entity, BaseException exception, int size) {
        // The checks run in this order. An exception or a missing entity shows the failure text
        // even if rows came back, and zero rows show the empty text. Only after both checks is the
        // status line hidden and true returned.
        if (exception != null || entity == null) {
            tvState.setText(R.string.live_my_account_failed);
            return false;
        }
        if (size == 0) {
            tvState.setText(R.string.live_my_account_empty);
            return false;
        }
        tvState.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void refreshGoodsList(GoodsInfoEntity goodsInfoEntity, BaseException exception) {
    }

    @Override
    public void refreshLiveSendGift(GiftSendResp o, BaseException exception) {
    }

    @Override
    public void refreshReplaySendGift(GiftSendResp o, BaseException exception) {
    }

    @Override
    public boolean canOperateView() {
        // Turns false once onDestroy has begun.
        return !mDestroyed;
    }

    @Override
    protected void onDestroy() {
        // Set before the presenter is released, so any callback during the release already sees
        // the screen as destroyed.
        mDestroyed = true;
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public String getThisActivityName() {
        return "我的账户";
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
