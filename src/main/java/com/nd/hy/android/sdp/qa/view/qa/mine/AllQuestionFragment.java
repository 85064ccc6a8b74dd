/*
 * Lists questions for one target inside a pull-to-refresh layout and leaves loading and display to
 * a QaListFragment child in fl_list. afterCreate binds views, attaches the child and then
 * registers the swipe listener; a swipe calls the child's refreshData, and the child drives the
 * spinner through setRefresh and isRefreshing. The target id, accepted filter, origin and user
 * limit travel from newInstance through the arguments bundle to the child.
 */
package com.nd.hy.android.sdp.qa.view.qa.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.list.QaListFragment;
import com.nd.sdp.imapp.fix.Hack;

public class AllQuestionFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, QaListFragment.OnRefreshListener {

    @Restore("question_type")
    private int questionType = 3;
    @Restore("target_id")
    private String targetId;
    /**
     * Boxed so that a missing isAccepted key leaves null, which is passed to the child unchanged.
     */
    @Restore("isAccepted")
    private Boolean isAccepted;
    @Restore("from")
    private String from;
    @Restore("isUserQaLimit")
    private boolean isUserQaLimit;
    private SwipeRefreshLayout mSrlQa;
    private FrameLayout mFlList;
    private QaListFragment listFragment;

    public AllQuestionFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static AllQuestionFragment newInstance(String targetId, Boolean isAccepted, String from,boolean isUserQaLimit) {
        AllQuestionFragment qaFragment = new AllQuestionFragment();
        // 设置参数
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("from",from);
        bundle.putBoolean("isUserQaLimit",isUserQaLimit);
        // A null isAccepted writes no key at all, because a Bundle boolean cannot hold null.
        if (isAccepted != null) {
            bundle.putBoolean("isAccepted", isAccepted);
        }
        qaFragment.setArguments(bundle);
        return qaFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_all_question;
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
        listFragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            // The type is passed literally as 3 rather than from questionType, and bizView is
            // null.
            listFragment = QaListFragment.newInstance(targetId, 3, null, true, 1,false,from,isUserQaLimit);
            // setAccepted runs only for a newly built child; a reused one keeps the filter it
            // already had.
            listFragment.setAccepted(isAccepted);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, listFragment).commit();
        listFragment.setRefreshListener(this);
    }

    private void initEvent() {
        mSrlQa.setOnRefreshListener(this);
    }

    private void initView() {
        mSrlQa = (SwipeRefreshLayout) getView().findViewById(R.id.srl_all_qa);
        mFlList = (FrameLayout) getView().findViewById(R.id.fl_list);
        mSrlQa.setColorSchemeResources(R.color.color14);
    }

    @Override
    public void onRefresh() {
        remoteData();
    }

    @Override
    public void setRefresh(boolean refresh) {
        mSrlQa.setRefreshing(refresh);
    }

    @Override
    public boolean isRefreshing() {
        return mSrlQa.isRefreshing();
    }
}
