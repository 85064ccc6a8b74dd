/*
 * Shows the questions of one course on their own screen: a title bar with the course name and a
 * cancel button, above a pull-to-refresh layout holding a QaListFragment child. afterCreate logs
 * an analytics event, then binds views, attaches the child and registers the swipe listener, in
 * that order. A swipe reloads the child, which reports its loading state back through setRefresh
 * and isRefreshing.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.utils.BuryPointUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课程过滤问题的列表
 */
public class QuestionInCourseFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, QaListFragment.OnRefreshListener {
    /**
     * newInstance writes custom_id, course_name, biz_view and from; question_type is never
     * written, so the child is built with the initial 3.
     */
    @Restore("custom_id")
    private String customId;
    @Restore("question_type")
    private int questionType = 3;
    @Restore("course_name")
    private String targetName;
    @Restore("context_id")
    private String contextId;
    @Restore("biz_view")
    private String bizView;
    @Restore("from")
    private String from;
    private SwipeRefreshLayout mSrlQa;
    private FrameLayout mFlList;
    private TextView tvCenter;
    private ImageView ivCancle;
    QaListFragment fragment;

    public QuestionInCourseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Unlike QaMainFragment, the caller supplies bizView and no context id is written.
     */
    public static QuestionInCourseFragment newInstance(String targetId, String targetName, String bizView, String from) {
        QuestionInCourseFragment qaFragment = new QuestionInCourseFragment();
        // 设置参数
        Bundle bundle = new Bundle();
        bundle.putString("custom_id", targetId);
        bundle.putString("course_name", targetName);
        bundle.putString("biz_view", bizView);
        bundle.putString("from",from);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    public static QuestionInCourseFragment newInstance() {
        QuestionInCourseFragment qaFragment = new QuestionInCourseFragment();
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_course_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        BuryPointUtil.dataFusionCommon(getContext(),"question_answer_course_homepage_app001001002","1");
        initView();
        initFragment();
        initEvent();
    }

    private void initFragment() {
        // An existing child in fl_list is reused rather than rebuilt; a new one gets true, 7,
        // false and false as its fixed arguments and, unlike the main page, no all-course click
        // hook.
        fragment = (QaListFragment) getChildFragmentManager().findFragmentById(R.id.fl_list);
        if (fragment == null) {
            fragment = QaListFragment.newInstance(customId,  questionType, bizView, true, 7,false,from,false);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, fragment).commit();
        fragment.setRefreshListener(this);



    }

    private void initEvent() {
        mSrlQa.setOnRefreshListener(this);
    }

    private void initView() {
        mSrlQa = (SwipeRefreshLayout) getView().findViewById(R.id.srl_main_qa);
        mFlList = (FrameLayout) getView().findViewById(R.id.fl_list);
        mSrlQa.setColorSchemeResources(R.color.color14);
        // The title bar lookup also needs getView(), so it runs inside initView after the layout
        // exists.
        initToolBar();
    }


    private void initToolBar() {
        tvCenter = (TextView) getView().findViewById(R.id.ele_qa_tv_center);
        ivCancle = (ImageView) getView().findViewById(R.id.ele_qa_iv_cancel);
        // targetName comes from course_name and stays null when the fragment is built with the
        // no-argument factory.
        tvCenter.setText(targetName);
        ivCancle.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Cancel closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

    }

    @Override
    public void onRefresh() {
        // The null check covers a swipe arriving before initFragment assigns the child; the
        // argument-free refreshData is used, whereas QaMainFragment passes the type explicitly.
        if (fragment!=null){
            fragment.refreshData();
        }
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
