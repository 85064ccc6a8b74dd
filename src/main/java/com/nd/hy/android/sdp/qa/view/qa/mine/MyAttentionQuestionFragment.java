/*
 * Shows a question list inside a pull-to-refresh container by hosting a QaListFragment child in
 * fl_list and connecting the two refresh interfaces. A swipe calls onRefresh, which asks the child
 * to reload through refreshData. The child drives the spinner back through setRefresh and reads
 * its state through isRefreshing. afterCreate must run initView first, because both the swipe
 * listener and the child's callbacks use mSrlQa.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;

public class MyAttentionQuestionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, QaListFragment.OnRefreshListener {


    /**
     * Filled from the arguments whose keys newInstance writes, so the keys here and there must
     * stay identical.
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

    public static MyAttentionQuestionFragment newInstance(String targetId, String from, boolean isUserQaLimit) {
        MyAttentionQuestionFragment qaFragment = new MyAttentionQuestionFragment();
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
        // Looks up a child already kept by the child fragment manager, so a second list is not
        // built. Only a new child is created with targetId, from and isUserQaLimit together with
        // the fixed values 6, null, true, 6, false.
        listFragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            listFragment = QaListFragment.newInstance(targetId, 6, null, true, 6,false,from,isUserQaLimit);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, listFragment).commit();
        // Set even when the child was reused, so its refresh calls reach this fragment's mSrlQa.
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
