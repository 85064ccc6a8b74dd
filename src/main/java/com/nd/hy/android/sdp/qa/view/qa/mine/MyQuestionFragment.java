/*
 * Shows a question list inside a pull-to-refresh container, wired the same way as the attention
 * list. A QaListFragment child sits in fl_list, and swipes reach it through onRefresh and
 * refreshData. The child sets and reads the spinner through setRefresh and isRefreshing. initView
 * runs before initFragment and initEvent because both depend on mSrlQa.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;

/**
 * 我提的问题
 */

public class MyQuestionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, QaListFragment.OnRefreshListener {


    /**
     * Keys must match the argument keys written in newInstance.
     */
    @Restore("target_id")
    private String      targetId;
    @Restore("from")
    private String      from;
    @Restore("isUserQaLimit")
    private boolean     isUserQaLimit;
    private QaListFragment listFragment;

    private Boolean isAccepted;


    private SwipeRefreshLayout mSrlQa;
    private FrameLayout        mFlList;

    /**
     * Packs the three values into fragment arguments so they survive recreation and can be read
     * back into the fields above.
     */
    public static MyQuestionFragment newInstance(String targetId, String from, boolean isUserQaLimit) {
        MyQuestionFragment qaFragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("from", from);
        bundle.putBoolean("isUserQaLimit",isUserQaLimit);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_my_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initFragment();
        initEvent();
    }


    private void remoteData() {
        listFragment.refreshData();
    }


    private void initFragment() {
        // Reuses a child already held by the child fragment manager. A fresh child gets the fixed
        // values 2, null, true, 4, true, which differ from those the attention list passes.
        listFragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            listFragment = QaListFragment.newInstance(targetId, 2, null, true, 4,true,from,isUserQaLimit);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, listFragment).commit();
        // Attached even to a reused child so that its spinner calls land on this fragment's
        // mSrlQa.
        listFragment.setRefreshListener(this);
    }

    private void initEvent() {
        mSrlQa.setOnRefreshListener(this);
    }


    private void initView() {
        mSrlQa = (SwipeRefreshLayout) getView().findViewById(R.id.srl_main_qa);
        mFlList = (FrameLayout) getView().findViewById(R.id.fl_list);
        mSrlQa.setColorSchemeResources(R.color.color14);
    }


    @Override
    public void onRefresh() {
        remoteData();
    }

    @Override
    public void setRefresh(boolean isRefresh) {
        mSrlQa.setRefreshing(isRefresh);
    }

    @Override
    public boolean isRefreshing() {
        return mSrlQa.isRefreshing();
    }
}
