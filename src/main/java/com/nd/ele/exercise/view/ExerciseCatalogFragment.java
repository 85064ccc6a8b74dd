/*
 * Shows a course's chapter catalog as an expandable tree flattened into a RecyclerView, and starts
 * an exercise for a chosen row. After creation and on each resume, the catalog is fetched from the
 * gateway. The node whose id matches the remembered chapter is found and its ancestors are
 * expanded. The tree is then flattened into mData, which the CatalogAdapter also holds, and the
 * list scrolls to that row. Tapping a row checks login, an unlearn tip and the question count
 * before opening StartExerciseActivity, while a branch's left icon expands or collapses it in
 * place. Both kinds of tap broadcast the row's top-level chapter, and two received bus events can
 * scroll the list or set the tip that blocks starting.
 */
package com.nd.ele.exercise.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.exercise.adapter.CatalogAdapter;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.listener.OnItemClickListener;
import com.nd.ele.exercise.model.BizParam;
import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.utils.ExerciseAnalyticsUtil;
import com.nd.ele.exercise.utils.ExerciseLoginValidateUtil;
import com.nd.ele.exercise.utils.ObjectMapperWrapperUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.ele.common.widget.util.ErrorHandlerUtil;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ExerciseCatalogFragment extends BaseFragment {

    private NestedScrollView mCommonStateLayout;
    private StateViewManager mStateViewManager;
    private SwipeRefreshLayout mSrl;
    private RecyclerView mRecyclerView;
    private CatalogAdapter mAdapter;
    /**
     * Visible rows in display order, each carrying its depth; the adapter gets this same list, so
     * every edit here is followed by setData and a notify call.
     */
    private List<CourseCatalog> mData = new ArrayList<>();
    /**
     * The row last opened; remoteData uses its id to find and reselect the matching node in
     * freshly loaded data.
     */
    private CourseCatalog mSelected;
    private String mCourseId;
    /**
     * Holds a catalog id, not an index: it is compared with getId() when anchoring and scrolling.
     */
    private String mCurrentPosition;
    private String mIsShowQa;
    private String mQaParam;

    /**
     * Set by the updateUnLearnTip event; while non-empty, startExercise shows this text instead of
     * launching.
     */
    private String mUnLearnTip;

    /**
     * Only course_id is put into the arguments, so the QA and position fields read in restoreData
     * stay null unless other code adds them.
     */
    public static ExerciseCatalogFragment newInstance(String courseId) {
        ExerciseCatalogFragment exerciseAnswer = new ExerciseCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        exerciseAnswer.setArguments(bundle);
        return exerciseAnswer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be found before initRecyclerView uses them, and the adapter must exist before
        // bindListener attaches to it; registering last keeps bus events from reaching half-built
        // state.
        restoreData();
        findViews();
        initRecyclerView();
        bindListener();
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterCreate so the bus stops delivering to a destroyed
        // fragment.
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_exercise_list;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reloads the catalog every time the fragment becomes ready to resume, not only on first
        // show.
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
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSrl = (SwipeRefreshLayout) findViewById(R.id.srl);
        mCommonStateLayout = (NestedScrollView) findViewById(R.id.state_layout);
        FrameLayout stateView = (FrameLayout) findViewById(R.id.fl_common_state);
        mStateViewManager = StateViewManager.in(stateView)
                .showModel(StateViewManager.SHOW_MODE_CENTER)
                .retry(new RetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry clears the error state and runs the same guarded load as a resume.
                        mStateViewManager.showContent();
                        autoGetData();
                    }
                })
                .build();
    }

    private void initRecyclerView() {
        mAdapter = new CatalogAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSrl.setColorSchemeResources(R.color.color14);
    }

    private void bindListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startExercise(position);

            }
        });
        mAdapter.setOnExerciseItemListener(new OnExerciseItemListener() {
            @Override
            public void onLeftIconClick(int position) {
                // Rows without children behave like a normal tap; rows with children toggle open
                // or closed.
                CourseCatalog item = mData.get(position);
                if (!item.isScalable()) {
                    startExercise(position);
                } else {
                    int curDepth = item.getDepth();

                    // An expanded row is collapsing; the toggle below flips its flag to false.
                    if (item.isExpand()) {
                        // collapse: drop every deeper row that follows this item
                        item.setExpand(item.isExpand() ? false : true);
                        // Example: rows A(0), A1(1), A1a(2), B(0); collapsing A at 0 collects A1
                        // and A1a and stops at B. Their flags are cleared too, so reopening A
                        // shows only its direct children.
                        int index = position + 1;
                        List<CourseCatalog> tempList = new ArrayList<>();
                        while (index < mData.size()) {
                            CourseCatalog nextItem = mData.get(index);
                            if (nextItem.getDepth() <= curDepth) {
                                break;
                            }
                            nextItem.setExpand(false);
                            tempList.add(nextItem);
                            index++;
                        }
                        mData.removeAll(tempList);
                        mAdapter.setData(mData);
                        mAdapter.notifyItemChanged(position);
                        // Removed range begins right after the collapsed row and spans the
                        // collected rows.
                        mAdapter.notifyItemRangeRemoved(position + 1, tempList.size());
                    } else {
                        // expand: insert the direct children right after this item
                        item.setExpand(item.isExpand() ? false : true);
                        // Children have not passed through getListViewData on this path, so their
                        // depth is set here; expanding a depth-1 row gives its children depth 2.
                        List<CourseCatalog> child = item.getChild();
                        for (CourseCatalog catalog : child) {
                            catalog.setDepth(curDepth + 1);
                        }
                        // Only direct children are inserted; grandchildren appear when those
                        // children are expanded in turn.
                        mData.addAll(position + 1, item.getChild());
                        mAdapter.setData(mData);
                        mAdapter.notifyItemChanged(position);
                        mAdapter.notifyItemRangeInserted(position + 1, item.getChild().size());
                    }
                }

                // Runs for leaves and branches alike, so the host learns which top-level chapter
                // was touched.
                postSelectChapterEvent(position);
            }
        });
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remoteData();
            }
        });
    }

    /**
     * Finds the catalog with the given id in the tree and marks all its ancestors as expanded.
     */
    private CourseCatalog anchorCourseCatalog(String chapterId, List<CourseCatalog> courseCatalogs) {
        // Depth-first search; when a match is found below a node, that node is marked expanded
        // while the recursion unwinds. getListViewData later follows exactly these flags.
        if (TextUtils.isEmpty(chapterId)) {
            return null;
        }
        if (courseCatalogs == null || courseCatalogs.isEmpty()) {
            return null;
        }
        for (CourseCatalog courseCatalog : courseCatalogs) {
            if (courseCatalog.getId().equals(chapterId)) {
                return courseCatalog;
            }
            CourseCatalog anchorCourseCatalog = anchorCourseCatalog(chapterId, courseCatalog.getChild());
            if (anchorCourseCatalog != null) {
                courseCatalog.setExpand(true);
                return anchorCourseCatalog;
            }
        }

        return null;
    }

    /**
     * Flattens the catalog tree into list rows, descending only into expanded nodes.
     */
    private List<CourseCatalog> getListViewData(List<CourseCatalog> courseCatalogs, int depth) {
        // Example: A expanded with children A1 and A2, B collapsed, gives A(0), A1(1), A2(1),
        // B(0); depths are rewritten on every pass.
        if (courseCatalogs == null || courseCatalogs.isEmpty()) {
            return null;
        } else {
            List<CourseCatalog> result = new ArrayList<>();
            for (CourseCatalog catalog : courseCatalogs) {
                catalog.setDepth(depth);
                result.add(catalog);
                if (catalog.isExpand()) {
                    List<CourseCatalog> lastChid = getListViewData(catalog.getChild(), depth + 1);
                    result.addAll(lastChid);
                }
            }
            return result;
        }
    }

    @ReceiveEvents(name = "com.nd.ele.exercise.CatalogScrollToPosition")
    private void scrollToPosition(MapScriptable data) {
        if (data == null) {
            return;
        }
        String courseId = (String) data.get("course_id");
        // Filters by course so that only the catalog for the named course reacts.
        if (mCourseId.equals(courseId)) {
            String chapterId = (String) data.get("chapter_id");
            scrollToPosition(chapterId);
        }
    }

    private void scrollToPosition(String chapterId) {
        // Linear search by id; an id not in the visible rows leaves the scroll unchanged.
        for (int i = 0; i < mData.size(); i++) {
            CourseCatalog catalog = mData.get(i);
            if (catalog.getId().equals(chapterId)) {
                mRecyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    @ReceiveEvents(name = "com.nd.ele.exercise.updateUnLearnTip")
    private void updateUnlearnTip(MapScriptable data) {
        if(data!=null) {
            // Each event replaces the previous tip.
            mUnLearnTip = (String) data.get("unlearn_tip");
        }
    }

    private void startExercise(int position) {
        // The row is highlighted before the checks below, so it stays marked even when the launch
        // is refused.
        CourseCatalog item = mData.get(position);
        mSelected = item;
        mAdapter.setSelected(mSelected);
        mAdapter.notifyDataSetChanged();

        //练习中心埋点:选择章节汇总
        ExerciseAnalyticsUtil.selectChapterClick(mCourseId, item.getId(), "");

        // Checks run in this order and only the first failing one is reported.
        if(!UCManagerUtil.isUserLogin()){
            ExerciseLoginValidateUtil.showLoginDialog(getFragmentManager());
        }else if(!TextUtils.isEmpty(mUnLearnTip)){
            showMessage(mUnLearnTip);
        }else if (item.getQuestionCount() <= 0) {
            showMessage(R.string.ele_exercise_exercise_count_zero);
        } else {
            // Stays null when there is no QA parameter or it parses to null, and the activity then
            // receives none.
            String qaParam = null;
            if (!TextUtils.isEmpty(mQaParam)) {
                Map<String, String> map = ObjectMapperWrapperUtils.readValue(mQaParam, HashMap.class);
                if (map != null) {
                    String targetName = map.get("target_name");
                    if (!TextUtils.isEmpty(targetName)) {
                        // Example: "Algebra > Chapter 1" becomes "Algebra", then "Algebra >
                        // Chapter 3" for a row named Chapter 3, so repeated launches don't pile up
                        // segments.
                        int indexOf = targetName.indexOf(" > ");
                        if (indexOf != -1) {
                            targetName = targetName.substring(0, indexOf);
                        }
                    }
                    map.put("target_name", targetName + " > " + item.getName());
                    String bizParamStr = map.get("biz_param");
                    BizParam bizParam;
                    // An existing biz_param is reused or a fresh one built, then pointed at this
                    // catalog node before being written back as a string.
                    if (!TextUtils.isEmpty(bizParamStr)) {
                        bizParam = ObjectMapperWrapperUtils.readValue(bizParamStr, BizParam.class);
                    } else {
                        bizParam = new BizParam.Builder().build();
                    }
                    bizParam.setCataType(BizParam.CATA_TYPE_CATALOG);
                    bizParam.setCataId(mData.get(position).getId());
                    map.put("biz_param", ObjectMapperWrapperUtils.writeValueAsString(bizParam));
                    qaParam = ObjectMapperWrapperUtils.writeValueAsString(map);
                }
            }
            // The chosen row's id is passed as the tag value with tag type "catalogue".
            StartExerciseActivity.startActivity(getActivity(), new StartExerciseParam.Builder().
                    setCourseId(mCourseId).
                    setTitle(item.getName()).
                    setTagType("catalogue").
                    setTagValue(item.getId()).
                    setIsShowQa(mIsShowQa).
                    setQaParam(qaParam).build());
        }

        // Broadcast whether or not the exercise was launched.
        postSelectChapterEvent(position);
    }

    private void postSelectChapterEvent(int position) {
        Activity activity = getActivity();
        if (activity != null) {
            // The event carries the top-level chapter id, not the id of the tapped row.
            String chapterId = findFirstChapter(position);
            MapScriptable map = new MapScriptable<>();
            map.put("chapter_id", chapterId);
            map.put("course_id", mCourseId);
            AppFactory.instance().triggerEvent(activity, "com.nd.ele.exercise.CatalogSelectChapter", map);
        }
    }

    /**
     * Walks back from the given row to the nearest top-level chapter.
     */
    private String findFirstChapter(int position) {
        // Example: rows A(0), A1(1), A1a(2) at position 2 walk back to A and return its id; with
        // no depth-0 row at or above, null is returned.
        for (int i = position; i >= 0; i--) {
            CourseCatalog courseCatalog = mData.get(i);
            if (courseCatalog.getDepth() == 0) {
                return courseCatalog.getId();
            }
        }
        return null;
    }

    private void autoGetData() {
        //打开页面时触发刷新
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                if (!mSrl.isRefreshing()) {
                    startRefresh();
                    remoteData();
                }
            }
        });
    }

    private void remoteData() {
        // The response's root node is not shown; its children become the top-level rows.
        ServiceManager.INSTANCE.getGatewayClient().getCourseCatalog(mCourseId)
                .compose(this.<CourseCatalog>applyIoSchedulers())
                .subscribe(new Action1<CourseCatalog>() {
                    @Override
                    public void call(CourseCatalog courseCatalog) {
                        onRefreshComplete();
                        // Cleared before either branch, so an empty response leaves an empty list
                        // in the adapter.
                        mData.clear();
                        List<CourseCatalog> catalog = courseCatalog.getChild();
                        if (catalog == null || catalog.isEmpty()) {
                            mCommonStateLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mStateViewManager.showEmpty();
                        } else {
                            // A selection made in this session takes priority over the id passed
                            // in the arguments.
                            if (mSelected != null) {
                                mCurrentPosition = mSelected.getId();
                            }
                            // With no known id, the top-level list is used as is: only top-level
                            // rows show and getListViewData assigns no depths.
                            if (!TextUtils.isEmpty(mCurrentPosition)) {
                                // The selection is re-bound to the node object from the new tree,
                                // so highlighting matches the fresh rows.
                                mSelected = anchorCourseCatalog(mCurrentPosition, catalog);
                                catalog = getListViewData(catalog, 0);
                            }
                            mData.addAll(catalog);
                            mCommonStateLayout.setVisibility(View.GONE);
                            mStateViewManager.showContent();
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setData(mData);
                        mAdapter.setSelected(mSelected);
                        mAdapter.notifyDataSetChanged();
                        // Posted so the scroll runs after the adapter has laid out the new rows.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToPosition(mCurrentPosition);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failure hides the list and lets ErrorHandlerUtil pick the state view and
                        // show a toast; mData is left as it was.
                        onRefreshComplete();
                        mCommonStateLayout.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        ErrorHandlerUtil.handlerErrorView(throwable, mStateViewManager);
                        ErrorHandlerUtil.showErrorToast(throwable);
                    }
                });
    }

    private void startRefresh(){
        // Shows the spinner; autoGetData relies on this flag to avoid overlapping loads.
        mSrl.setRefreshing(true);
    }

    private void onRefreshComplete(){
        mSrl.setRefreshing(false);
    }


}
