/*
 * Hosts the course Q&A home screen: a pull-to-refresh layout wrapping a QaListFragment child, plus
 * an ask-question bar. afterCreate asks a ConfigPresenter for config, then binds views, attaches
 * the child and registers listeners. The presenter answers through onUserQaLimit, which records
 * the limit and forwards it to the child if one exists. Swipe refreshes and the
 * submit_question_success event both reload the child through remoteData, and the child drives the
 * spinner back through setRefresh and isRefreshing.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.qa.presenter.ConfigPresenter;
import com.nd.hy.android.sdp.qa.view.utils.BuryPointUtil;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.widget.QuestionTypePopupWindow;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 问答课程列表页面
 */
public class QaMainFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QaListFragment.OnRefreshListener, ConfigPresenter.Callback {
    @Restore("custom_id")
    private String customId;
    @Restore("question_type")
    private int questionType = 2;
    @Restore("course_name")
    private String targetName;
    @Restore("context_id")
    private String contextId;
    @Restore("biz_view")
    private String bizView = EleQaConfig.getInstance().getBiz_view();
    @Restore("show_ask_entrance")
    private boolean showAskEntrance = true;
    @Restore("from")
    private String from = "unknown";
    private SwipeRefreshLayout mSrlQa;
    private FrameLayout mFlList;
    private TextView mTvAsk;
    private LinearLayout llAsk;
    private QuestionTypePopupWindow popupWindow;
    private QaListFragment listFragment;
    private boolean hasLoadUserQaLimit;
    private boolean isUserQaLimit;

    public QaMainFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the id, name and context keys are written, so the question type stays 2 and bizView
     * keeps the value read from EleQaConfig.
     */
    public static QaMainFragment newInstance(String targetId, String targetName, String contextId) {
        QaMainFragment qaFragment = new QaMainFragment();
        // 设置参数
        Bundle bundle = new Bundle();
        bundle.putString("custom_id", targetId);
        bundle.putString("course_name", targetName);
        bundle.putString("context_id", contextId);

        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    public static QaMainFragment newInstance() {
        QaMainFragment qaFragment = new QaMainFragment();
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_main_qa;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The config request starts before initFragment, so the new child gets isUserQaLimit as
        // true only if the callback has already run; a later answer reaches the child through
        // onUserQaLimit instead.
        ConfigPresenter configPresenter=new ConfigPresenter();
        configPresenter.setCallback(this);
        configPresenter.getConfig();
        // initView runs first because initEvent attaches listeners to the views it looks up
        // through getView().
        initView();
        initFragment();
        initEvent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            BuryPointUtil.dataFusionCommon(getContext(),"question_answer_course_homepage_app001","1");
        }
    }

    private void remoteData() {
        // Reloads the child with the current questionType and null for both remaining arguments.
        listFragment.refreshData(questionType, null, null);
    }

    private void initFragment() {
        // A child already in fl_list, such as one the child manager restored, is reused instead of
        // building a second list; the listeners are then set on whichever instance is kept.
        listFragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment == null) {
            listFragment = QaListFragment.newInstance(customId, questionType, bizView, true, 2, true, from, isUserQaLimit);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, listFragment).commit();
        listFragment.setRefreshListener(this);
        listFragment.setAllCourseClick(this);
    }

    private void initEvent() {
        mTvAsk.setOnClickListener(this);
        mSrlQa.setOnRefreshListener(this);
    }

    private void initView() {
        mSrlQa = (SwipeRefreshLayout) getView().findViewById(R.id.srl_main_qa);
        mFlList = (FrameLayout) getView().findViewById(R.id.fl_list);
        mTvAsk = (TextView) getView().findViewById(R.id.tv_ask_question);
        llAsk=(LinearLayout) getView().findViewById(R.id.ll_ask);
        llAsk.setVisibility(showAskEntrance?View.VISIBLE:View.GONE);
        mSrlQa.setColorSchemeResources(R.color.color14);
    }

    @Override
    public void onClick(View v) {
        // initEvent registers this listener only on mTvAsk; this fragment is also handed to the
        // child through setAllCourseClick, which is how a tv_all_question click can arrive.
        switch (v.getId()) {
            case R.id.tv_ask_question:
                // Analytics are logged before the login check, so a tap by a logged-out user is
                // still counted.
                Map<String,String> cloudParams=new HashMap<>();
                cloudParams.put("op_time",DateUtil.getCurrentDateTimeStr());
                cloudParams.put("from",from);
                BuryPointUtil.dataFusionWithCusttomAttr(getContext(),
                        "question_answer_course_homepage_app001002","1",cloudParams);
                CloudAtlasUtil.eventAskQuestion(getContext());

                if (!UCManagerUtil.isUserLogin()) {
                    showLoginDialog();

                } else {
                    EventBus.postEvent("creat_question");
                }

                break;
            case R.id.tv_all_question: {
                // Example: a tap before the ConfigPresenter callback shows the ele_qa_fetch_limit
                // toast; once onUserQaLimit has run with either value, it opens
                // QuestionListInCourseActivity with the course id, name, bizView and from.
                if (hasLoadUserQaLimit){
                    QuestionListInCourseActivity.launch(getActivity(), customId, targetName, bizView,from);
                }else {
                    ToastUtil.toast(getContext(),getString(R.string.ele_qa_fetch_limit));
                }

            }
            break;
            default:
                break;
        }
    }

    private CreateQuestionVo buildQuestionVo() {
        CreateQuestionVo createQuestionVo = new CreateQuestionVo();

        createQuestionVo.setTargetId(customId);
        createQuestionVo.setTargetName(targetName);
        createQuestionVo.setContextId(contextId + "." + "business_course:" + customId);
        createQuestionVo.setCustomId(customId);
        createQuestionVo.setCustomType("business_course");
        createQuestionVo.setBizParam(null);
        createQuestionVo.setBizUrl(null);
        createQuestionVo.setBizView(null);
        return createQuestionVo;
    }

    @Override
    public void onRefresh() {
        remoteData();
    }

    @ReceiveEvents(name = "submit_question_success")
    private void onCreateQuestionSuccess(String event) {
        // The sticky copy of the event is cleared before the list is reloaded.
        EventBus.clearStickyEvents("submit_question_success");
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

    @Override
    public void onUserQaLimit(boolean isUserQaLimit) {
        // The flag becomes true whichever value arrives; the child receives the inverse, false
        // when limited, and the null check covers a callback that lands before initFragment.
        hasLoadUserQaLimit=true;
        this.isUserQaLimit=isUserQaLimit;
        if (listFragment!=null){
            listFragment.setAllQuestionEntryVisibleAndDataNotify(!isUserQaLimit);
        }
    }
}
