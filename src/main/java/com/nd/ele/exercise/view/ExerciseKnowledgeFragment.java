/*
 * Knowledge-point tab: it loads the course's knowledge nodes from the gateway into mData, which is
 * shared with the adapter, with swipe-to-refresh and empty or error state views. Each ready-resume
 * reloads through autoGetData, which skips the load while a refresh is running. Tapping a node
 * records analytics and checks login. It then shows the unlearned tip, shows a zero-count message,
 * or opens the exercise start screen with a rewritten Q&A parameter. Bus events can set the tip or
 * scroll to a node, and mCurrentPosition holds the id of the last selected node, which is
 * highlighted and scrolled to after every load.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.adapter.KnowledgeAdapter;
import com.nd.ele.exercise.listener.OnItemClickListener;
import com.nd.ele.exercise.model.BizParam;
import com.nd.ele.exercise.model.CourseKonwledge;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.utils.ExerciseAnalyticsUtil;
import com.nd.ele.exercise.utils.ExerciseLoginValidateUtil;
import com.nd.ele.exercise.utils.ObjectMapperWrapperUtils;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.ele.common.widget.util.ErrorHandlerUtil;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 知识点Tab页面
 */
public class ExerciseKnowledgeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout srl;
    private NestedScrollView mCommonStateLayout;
    private StateViewManager mStateViewManager;
    private KnowledgeAdapter adapter;

    /**
     * newInstance supplies only course_id; is_show_qa, qa_param and current_position are also read
     * in restoreData and stay null when absent.
     */
    private String mCourseId;
    /**
     * Set only by the updateUnLearnTip event; while it is non-empty, every tap shows it instead of
     * starting an exercise.
     */
    private String mUnLearnTip; //未学提示
    private String mIsShowQa;
    private String mQaParam;

    /**
     * The same list instance is given to the adapter and is cleared and refilled on each
     * successful load.
     */
    private List<CourseKonwledge> mData = new ArrayList<>();
    private boolean mIsFirstRequest = true;
    /**
     * Holds a knowledge node id, not a list index; it drives the adapter's selected item and the
     * scroll after each load.
     */
    private String mCurrentPosition;

    public static ExerciseKnowledgeFragment newInstance(String courseId) {
        ExerciseKnowledgeFragment fragment = new ExerciseKnowledgeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        restoreData();

        findViews();

        initRecyclerView();

        bindListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_exercise_list;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        autoGetData();
    }

    private void restoreData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCourseId = bundle.getString("course_id");
            mIsShowQa = bundle.getString("is_show_qa");
            mQaParam = bundle.getString("qa_param");
            mCurrentPosition = bundle.getString("current_position");

        }
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        mCommonStateLayout = (NestedScrollView) findViewById(R.id.state_layout);

        FrameLayout fl = (FrameLayout) findViewById(R.id.fl_common_state);
        mStateViewManager = StateViewManager.in(fl)
                .showModel(StateViewManager.SHOW_MODE_CENTER)
                .retry(new RetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry puts the content back and starts a fresh load through the same
                        // guarded path as resume.
                        mStateViewManager.showContent();
                        autoGetData();
                    }
                })
                .build();
    }

    private void initRecyclerView() {
        adapter = new KnowledgeAdapter(getActivity(), mData);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        srl.setColorSchemeResources(R.color.color14);
    }

    private void bindListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startExercise(position);
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remoteData();
            }
        });
    }

    /**
     * 更新未学提示
     */
    @ReceiveEvents(name = "com.nd.ele.exercise.updateUnLearnTip")
    private void updateUnlearnTip(MapScriptable data) {
        if (data != null) {
            // Null data leaves the current tip unchanged, and a missing key sets it to null, which
            // turns the tip check off.
            mUnLearnTip = (String) data.get("unlearn_tip");
        }
    }

    /**
     * 定位到当前知识点
     */
    @ReceiveEvents(name = "com.nd.ele.exercise.KnowledgeScrollToPosition")
    private void scrollToPosition(MapScriptable data) {
        if (data != null) {

            String courseId = (String) data.get("course_id");
            // Events for other courses are ignored, so several instances can receive the same
            // broadcast.
            if (mCourseId.equals(courseId)) {
                String cataId = (String) data.get("cata_id");
                scrollToPosition(cataId);
            }

        }
    }

    private void scrollToPosition(String cataId) {
        // Linear search by node id that scrolls to the first match; an unknown id leaves the list
        // where it is.
        for (int i = 0; i < mData.size(); i++) {
            CourseKonwledge node = mData.get(i);
            if (node.getId().equals(cataId)) {

                recyclerView.scrollToPosition(i);

                return;
            }
        }
    }

    private void startExercise(int position) {
        CourseKonwledge node = mData.get(position);
        // Recorded before the login check, so the next load highlights and scrolls to this node
        // even when the start is blocked.
        mCurrentPosition = node.getId();
        //埋点：知识点刷题
        ExerciseAnalyticsUtil.selectChapterClick(mCourseId, "", node.getKnowledgeId());

        //登录拦截
        if (!UCManagerUtil.isUserLogin()) {
            // Not logged in: a login dialog is shown and nothing starts.
            ExerciseLoginValidateUtil.showLoginDialog(getFragmentManager());
            return;
        }

        // The tip takes precedence over the question-count check.
        if (!TextUtils.isEmpty(mUnLearnTip)) {
            //未学提示
            showMessage(mUnLearnTip);
        } else {
            //题目数量
            if (node.getQuestionCount() <= 0) {
                showMessage(R.string.ele_exercise_exercise_count_zero);
            } else {
                // Stays null when qa_param is empty or parses to null, and then the start screen
                // gets no Q&A parameter.
                String qaParamStr = null;
                if (!TextUtils.isEmpty(mQaParam)) {
                    Map<String, String> map = ObjectMapperWrapperUtils.readValue(mQaParam, HashMap.class);
                    if (map != null) {
                        String title = map.get("target_name");
                        if (!TextUtils.isEmpty(title)) {
                            // Keeps only the part before the first " > ", so "Course > Old node"
                            // becomes "Course" and then "Course > " plus this node's title,
                            // instead of adding a new level on every tap.
                            int index = title.indexOf(" > ");
                            if (index != -1) {
                                title = title.substring(0, index);
                            }

                        }
                        map.put("target_name", title + " > " + node.getTitle());

                        //修改bizParam
                        String bizParamStr = map.get("biz_param");
                        // An existing biz_param JSON string is parsed, and otherwise a default
                        // BizParam is built; either way it is re-pointed at this knowledge node
                        // and written back into the map as a JSON string before the whole map is
                        // serialized.
                        BizParam bizParam = null;
                        if (!TextUtils.isEmpty(bizParamStr)) {
                            //bizParam不为空
                            bizParam = ObjectMapperWrapperUtils.readValue(bizParamStr, BizParam.class);
                        } else {
                            bizParam = new BizParam.Builder().build();
                        }

                        bizParam.setCataType(BizParam.CATA_TYPE_KNOWLEDGE);
                        bizParam.setCataId(mData.get(position).getId());

                        map.put("biz_param", ObjectMapperWrapperUtils.writeValueAsString(bizParam));

                        qaParamStr = ObjectMapperWrapperUtils.writeValueAsString(map);
                    }
                }

                // The node id is the tag value, under tag type knowledge_points.
                StartExerciseActivity.startActivity(getActivity(), new StartExerciseParam.Builder()
                        .setCourseId(mCourseId)
                        .setTitle(node.getTitle())
                        .setTagType("knowledge_points")
                        .setTagValue(node.getId())
                        .setIsShowQa(mIsShowQa)
                        .setQaParam(qaParamStr)
                        .build());
            }
        }
    }

    private void autoGetData() {
        // Posted onto the refresh layout's message queue; the isRefreshing check stops a second
        // request while a swipe refresh or earlier load is still running.
        srl.post(new Runnable() {
            @Override
            public void run() {
                if (!srl.isRefreshing()) {
                    startRefresh();

                    remoteData();
                }

            }
        });
    }

    private void remoteData() {

        ServiceManager.INSTANCE.getGatewayClient()
                .getCourseKnowledge(mCourseId)
                .compose(this.<List<CourseKonwledge>>applyIoSchedulers())
                .subscribe(new Action1<List<CourseKonwledge>>() {
                    @Override
                    public void call(List<CourseKonwledge> courseKonwledges) {
                        onRefreshComplete();

                        // Cleared before the empty check, so an empty or null response also
                        // empties the list shown by the adapter.
                        mData.clear();
                        if (courseKonwledges == null || courseKonwledges.isEmpty()) {
                            //无数据状态
                            mCommonStateLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            mStateViewManager.showEmpty();
                        } else {
                            mData.addAll(courseKonwledges);
                            mCommonStateLayout.setVisibility(View.GONE);
                            mStateViewManager.showContent();
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Runs on both branches, so the adapter always matches mData and carries
                        // the latest selected id.
                        adapter.setData(mData);
                        adapter.setSelectedId(mCurrentPosition);
                        adapter.notifyDataSetChanged();

                        if (!TextUtils.isEmpty(mCurrentPosition)) {
                            // Posted so the scroll runs after the RecyclerView has taken the new
                            // data.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToPosition(mCurrentPosition);
                                }
                            });

                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //错误状态
                        onRefreshComplete();

                        // On failure the list is hidden whatever it held, and ErrorHandlerUtil
                        // chooses which error view the state manager shows for this throwable.
                        mCommonStateLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        ErrorHandlerUtil.handlerErrorView(throwable, mStateViewManager);
                    }
                });
    }

    private void startRefresh() {
        srl.setRefreshing(true);
    }

    private void onRefreshComplete() {
        srl.setRefreshing(false);
    }
}
