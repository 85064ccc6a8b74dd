/*
 * Shows a course's notes in a paged list that switches between the user's own notes (course
 * started, adaptor environment 2) and all notes (not started, environment 1). afterCreate reads
 * the arguments, builds a CourseNotePresenter bound to this view, sets up the state view and the
 * list, requests config, and registers for note bus events. Results come back through showNotes,
 * showUserInfo, showTotalNum and showUsersAvatar, which feed NoteAdaptor. NoteAdaptor holds the
 * shared paging state: current page, no-more-page flag and a refreshing flag. Refresh and retry
 * reset the page to 0 and call start. Scrolling to the bottom requests the next page, and bus
 * events patch the list in place.
 */
package com.nd.ele.android.note.pages.course;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.databinding.IncludeEleNoteCourseTabListBottomBinding;
import com.nd.ele.android.note.model.CourseTabBottomViewModel;
import com.nd.ele.android.note.model.NoteUserListVo;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.pages.config.ConfigPresenter;
import com.nd.ele.android.note.pages.myAndAll.NoteAdaptor;
import com.nd.ele.android.note.util.BuryPointUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.util.GlideCacheUtil;
import com.nd.ele.android.note.util.ToastUtils;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import java.util.List;

/**
 * 课程笔记
 */

public class CourseNoteFragment extends BaseFragment implements CourseNoteContract.View, ConfigPresenter.Callback{

    /**
     * Page size reported to the presenter and used in showNotes to decide whether more pages
     * remain.
     */
    private final int PAGE_SIZE = 10;

    private RecyclerView mRecyclerView;
    private NestedScrollView mNoteStateLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NoteAdaptor mAdaptor;
    /**
     * Refreshed on every scroll and again in checkIfNeedToLoadMore, so the bottom check uses the
     * current position.
     */
    private int lastVisibleItem;/*RecyclerView 最后一个可见的item 的下标*/

    private boolean tabSelected = true;//默认为true
    /**
     * Set when a note is deleted, because the list shrinks; onResume clears it and re-runs the
     * load-more check.
     */
    private boolean checkNeedToLoadMore = false;//删除笔记后,恢复时检查是否需要加载更多

    @Restore("target_id")
    private String mTargetId;

    @Restore("biz_url")
    private String mBizUrl;

    @Restore("APIVersion")
    private String mApiVersion;

    @Restore("course_all_note_title")
    private String mCourseAllNoteTitle;

    @Restore("course_study_yet")
    private boolean mHasStudyYet;

    /**
     * Passed to BuryPointUtils.myNote when the fragment becomes visible to the user.
     */
    @Restore("from")
    private String mFrom = "unkonwn";

    @Restore("is_show_interior_add_btn")
    private boolean isShowInteriorAddBtn = true;//是否显示添加笔记按钮，默认显示，true

    private CourseNoteContract.Presenter mPresenter;

    private FrameLayout mFlBottomAddNote;//底部添加笔记容器
    private CourseTabBottomViewModel courseTabBottomViewModel;//底部添加笔记bind模型
    private IncludeEleNoteCourseTabListBottomBinding bottomBinding;//底部添加笔记binding

    private UcUserDisplayFacade mUcUserDisplayFacade;//当前用户信息

    private StateViewManager mStateViewManager;
    /**
     * Received from the config callback and copied to the adaptor on every showNotes.
     */
    private boolean isUserNoteLimit;

    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String eventName, Object data) {
            if (mAdaptor == null) {
                return;
            }
            // Study-state change: data true or null means started (environment 2), false means not
            // started (environment 1). Nothing happens if the adaptor is already in that
            // environment.
            if ("ele_note_cmp.EVENT_NOTE_COURSE_STUDY".equals(eventName)) {
                int environment;
                boolean hasStudyYet;
                if (data != null) {
                    hasStudyYet = (boolean) data;
                } else {
                    hasStudyYet = true;
                }

                if (hasStudyYet) {
                    environment = 2;
                } else {
                    environment = 1;
                }
                if (environment == mAdaptor.getEnviroment()) {
                    return;
                }

                mAdaptor.setEnviroment(environment);
                // Clears the old list before switching, so notes from the other environment are
                // not mixed with the new ones.
                mAdaptor.clearData();
                mHasStudyYet = hasStudyYet;
                mAdaptor.setFromAllNote(!mHasStudyYet);
                courseTabBottomViewModel.setStartStudyYet(mHasStudyYet);
                bottomBinding.setCourseTabBottom(courseTabBottomViewModel);
                bottomBinding.executePendingBindings();
                // Writes the new state back into the arguments, so afterCreate reads the current
                // value if it runs again.
                getArguments().putBoolean("course_study_yet", mHasStudyYet);
                mPresenter.setHasStudyYet(hasStudyYet);
                if (!mHasStudyYet) {
                    // The spinner is shown only when switching to all notes. The presenter restart
                    // below reloads in both cases.
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                mPresenter.start();
            } else if ("ele_note_cmp.EVENT_NOTE_CHANGE".equals(eventName) && data instanceof NoteEvent) {
                NoteEvent event = (NoteEvent) data;
                if ("ele_note_cmp.add_note".equals(event.getType())) {//添加笔记
                    // A new note is inserted at the top in either environment, tagged with the
                    // current user's info from showUserInfo. That info is null until showUserInfo
                    // has received it.
                    if (2 == mAdaptor.getEnviroment() || 1 == mAdaptor.getEnviroment()) {
                        NoteVo note = event.getNote();
                        if (note != null) {
                            note.setUserInfoVo(mUcUserDisplayFacade);
                        }
                        mAdaptor.addNoteAtFirtIndex(note);
                        mAdaptor.notifyDataSetChanged();
                        mAdaptor.notifyItemChanged(0);
                        // The first note after an empty list: switch from the state layout back to
                        // the list.
                        if (mAdaptor.getDataSize() == 1) {
                            if (mRecyclerView != null && mNoteStateLayout != null) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mNoteStateLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } else if ("ele_note_cmp.edit_note".equals(event.getType())) {//编辑笔记
                    mAdaptor.notifyItemChanged(event.getNote());

                } else if ("ele_note_cmp.del_note".equals(event.getType())) {//删除笔记
                    // Deletion removes the item in place and marks the load-more check for
                    // onResume. When the last note goes, the adaptor shows its in-list empty view.
                    mAdaptor.notifyItemRemoved(event.getNote());
                    mAdaptor.notifyItemChanged(0);
                    checkNeedToLoadMore = true;
                    if (mAdaptor.getDataSize() == 0) {
                        mAdaptor.showEmpty();
                    }
                }
            }
        }
    };

    /**
     * Factory without the add-button flag, so isShowInteriorAddBtn keeps its default of true.
     * APIVersion is never put here, so afterCreate falls back to "v1".
     */
    public static CourseNoteFragment newInstance(String targetId, boolean hasStudyYet, String bizUrl, String courseAllNoteTitle) {
        CourseNoteFragment fragment = new CourseNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("biz_url", bizUrl);
        bundle.putBoolean("course_study_yet", hasStudyYet);
        bundle.putString("course_all_note_title", courseAllNoteTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CourseNoteFragment newInstance(String targetId, boolean hasStudyYet, String bizUrl, String courseAllNoteTitle, boolean isShowInteriorAddBtn) {
        CourseNoteFragment fragment = new CourseNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_id", targetId);
        bundle.putString("biz_url", bizUrl);
        bundle.putBoolean("course_study_yet", hasStudyYet);
        bundle.putString("course_all_note_title", courseAllNoteTitle);
        bundle.putBoolean("is_show_interior_add_btn", isShowInteriorAddBtn);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_course_tab;
    }


    /**
     * Unregisters the bus receiver and detaches the presenter before the view goes, so neither
     * calls back into views that are gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.unregisterReceiver(mEventReceiver);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Clears the image cache before the base class runs, so avatars load fresh for this
        // screen.
        GlideCacheUtil.clearCache();
        super.afterCreate(savedInstanceState);
        if (getArguments() != null) {
            mTargetId = getArguments().getString("target_id", null);
            mHasStudyYet = getArguments().getBoolean("course_study_yet", false);
            mBizUrl = getArguments().getString("biz_url", null);
            mApiVersion = getArguments().getString("APIVersion", null);
            mCourseAllNoteTitle = getArguments().getString("course_all_note_title", null);
        }
        // A missing APIVersion argument defaults to "v1" for both the presenter and the adaptor.
        if (mApiVersion == null) {
            mApiVersion = "v1";
        }

        // An empty target id or biz url is only logged; setup continues with those values.
        if (TextUtils.isEmpty(mTargetId) || TextUtils.isEmpty(mBizUrl)) {
            Log.d("CourseNote", "" + (TextUtils.isEmpty(mTargetId) ? "target_id is Empty. " : "") + (TextUtils.isEmpty(mBizUrl)
                    ? "biz_url is Empty. " : ""));
        }
        // The presenter must exist before initViews, because the adaptor and the refresh and retry
        // handlers take mPresenter.
        mPresenter = new CourseNotePresenter(getContext(), this, transformSchedulers(), getDataLayer().getGateWayService(),
                getDataLayer().getNoteService(), mTargetId, mApiVersion);
        mPresenter.setHasStudyYet(mHasStudyYet);

        initStateViewManager();

        initViews();

        getConfig();

        // Registered after initViews, so the adaptor, bottom binding and view model used by the
        // receiver are already built.
        EventBus.registerReceiver(mEventReceiver, "ele_note_cmp.EVENT_NOTE_CHANGE", "ele_note_cmp.EVENT_NOTE_COURSE_STUDY");
        //点击空白区域,笔记LOGO恢复原状
        getView().getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch anywhere on the root clears the focused item. Returning false lets the
                // touch reach the views below.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mAdaptor.notifyItemViewFocusCancel(mAdaptor.getFocusPosition());
                }
                return false;
            }
        });
    }

    private void getConfig() {
        ConfigPresenter configPresenter = new ConfigPresenter();
        configPresenter.setCallback(this);
        configPresenter.getConfig();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            BuryPointUtils.myNote(getContext(), mFrom);
        }
    }

    private void initStateViewManager() {
        // Full-screen state view over the content area. It starts in loading, and its retry goes
        // to mRetryListener.
        mStateViewManager = StateViewManager.with(getView().findViewById(R.id.layout_content))
                .empty(getResources().getDrawable(R.drawable.ele_note_icon_no_data),
                        getString(R.string.ele_note_no_data_now), "")
                .showModel(StateViewManager.SHOW_MODE_NORMAL)
                .retry(mRetryListener)
                .build();
        mStateViewManager.showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkNeedToLoadMore) {
            checkNeedToLoadMore = false;
            // The load-more check runs 500 ms later, posted through the RecyclerView.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIfNeedToLoadMore();
                }
            }, 500);
        }
    }

    /**
     * 初始化各种view
     */
    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.eui_srl);
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mNoteStateLayout = (NestedScrollView) findView(R.id.note_state_layout);
        mFlBottomAddNote = (FrameLayout) findView(R.id.fl_bottom_add_note);

        mAdaptor = new NoteAdaptor(this);
        mAdaptor.setBizUrl(mBizUrl);
        mAdaptor.setPresenter(mPresenter);
        mAdaptor.setTargetId(mTargetId);
        mAdaptor.setmCourseAllNoteTitle(mCourseAllNoteTitle);
        // Environment 2 and prefix "my_note_biz_view_" are used when the course has been started;
        // environment 1 and "all_note_biz_view_" when it has not.
        mAdaptor.setEnviroment(mHasStudyYet ? 2 : 1);
        mAdaptor.setShowInteriorAddNoteBtn(isShowInteriorAddBtn);
        mAdaptor.setTriggerEventNamePrefix(mHasStudyYet ? "my_note_biz_view_" : "all_note_biz_view_");
        mAdaptor.setApiVersion(mApiVersion);
        mAdaptor.setFromAllNote(!mHasStudyYet);
        mAdaptor.setCourseTabNoteList(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdaptor);
        mSwipeRefreshLayout.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        // Pull-to-refresh clears item focus and the image cache, then reloads from page 0 through
        // the presenter.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//设置下拉刷新
            @Override
            public void onRefresh() {
                mAdaptor.notifyItemViewFocusCancel(mAdaptor.getFocusPosition());
                GlideCacheUtil.clearCache();
                mAdaptor.setCurrentPage(0);
                mPresenter.start();
            }
        });// 刷新监听。

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, check whether the end was reached. Dragging clears the
                // focused item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfNeedToLoadMore();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mAdaptor.notifyItemViewFocusCancel(mAdaptor.getFocusPosition());//手动滚动,笔记LOGO恢复原状
                }
            }
        });

        addBottomAddNoteView();

        // In-list retry, used when the list has rows but no notes: shows the adaptor's loading row
        // and reloads from page 0.
        mAdaptor.setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                GlideCacheUtil.clearCache();
                mAdaptor.showLoading();//重试
                mAdaptor.setCurrentPage(0);
                mPresenter.start();
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mAdaptor.notifyItemViewFocusCancel(mAdaptor.getFocusPosition());
                }
                return false;
            }
        });
    }

    /**
     * 添加底部添加笔记容器
     */
    private void addBottomAddNoteView() {
        bottomBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.include_ele_note_course_tab_list_bottom, null, false);
        // The view model takes the current study state, and the study-state event updates it
        // later.
        courseTabBottomViewModel = new CourseTabBottomViewModel(getContext(), mHasStudyYet);
        bottomBinding.setCourseTabBottom(courseTabBottomViewModel);
        mFlBottomAddNote.addView(bottomBinding.getRoot());
    }

    /**
     * 检查是否需要加载更多数据
     */
    private void checkIfNeedToLoadMore() {
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager)mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

        // Loads more only at the last row, with pages left and no load in flight. Example: 12
        // rows, last visible index 11, so 11 + 1 == 12 and the next page is fetched. Marking the
        // adaptor as refreshing blocks repeat requests until showNotes or showNetError clears it.
        if (lastVisibleItem + 1 == mAdaptor.getItemCount() && !mAdaptor.isNoMorePage() && !mAdaptor.isRefreshing()) {
            //到列表底部,并且不是没有更多页,并且不是正在刷新
            mSwipeRefreshLayout.setRefreshing(true);
            mAdaptor.setRefreshing(true);
            // The fetch method follows the study state: own notes if started, all notes otherwise.
            if (mHasStudyYet) {
                mPresenter.getMyNotes();
            } else {
                mPresenter.fetchAllNotes();
            }
        }
    }

    @Override
    public void setViewStatusCompleted() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNetError(Throwable throwable) {
        // Clears both refresh flags, so a later scroll can retry loading more.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdaptor.setRefreshing(false);
        // With no rows at all, the full-screen failure view is shown. With rows but no notes, the
        // adaptor's in-list failure row is shown. Otherwise the existing notes stay visible.
        if (mAdaptor.getItemCount() == 0) {//无数据
            mStateViewManager.showLoadFail();
            mNoteStateLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else if (mAdaptor.getDataSize() == 0) {//有数据,但没有笔记,显示加载失败
            mAdaptor.showLoadFail();
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateLayout.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateLayout.setVisibility(View.INVISIBLE);
        }

        // The error message is also shown as a toast in all three cases.
        ToastUtils.display(getContext(), throwable.getMessage());
    }

    @Override
    public int getPageIndex() {
        // The adaptor's page counter: refresh and retry set it to 0, and each showNotes advances
        // it with addPage.
        return mAdaptor.getCurrentPage();
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public void showNotes(PageResult<NoteVo> data, boolean replaceOrAdd) {
        mAdaptor.setTriggerEventNamePrefix(mHasStudyYet ? "my_note_biz_view_" : "all_note_biz_view_");
        int notesNum = CommonUtil.getPageResultLength(data);
        // The page counter advances before the end-of-data test and before the data is stored.
        mAdaptor.addPage();
        // Example: 7 notes returned with a page size of 10 gives 7 < 10, so no further page is
        // requested. A full page of 10 stops paging only when getPageResultCount equals 10.
        mAdaptor.setNoMorePage(notesNum < PAGE_SIZE || mAdaptor.getPageResultCount() == PAGE_SIZE);//数据未满一页 或者 结果数等于每页大小
        // true replaces the list (a reload from start), false appends a page.
        if (replaceOrAdd) {
            mAdaptor.replaceData(data);
        } else {
            mAdaptor.addData(data);
        }
        mAdaptor.setUserNoteLimit(isUserNoteLimit);

        mAdaptor.notifyDataSetChanged();

        // The spinner is hidden 500 ms later, but the adaptor's refreshing flag is cleared at
        // once, so load-more is allowed again immediately.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        mAdaptor.setRefreshing(false);
        // With no rows, the full-screen empty state is shown. With rows but no notes, the
        // adaptor's empty row is shown. Otherwise the list is shown.
        if (mAdaptor.getItemCount() == 0) {//无数据
            mStateViewManager.showEmpty();
            mNoteStateLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else if (mAdaptor.getDataSize() == 0) {//有数据,但没有笔记,显示没有笔记
            mAdaptor.showEmpty();
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateLayout.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showUserInfo(UcUserDisplayFacade info) {
        // A null user is ignored and the previous info is kept. The stored info is also attached
        // to notes added later through the bus.
        if (info == null) {
            return;
        }
        mUcUserDisplayFacade = info;
        mAdaptor.setmCurrentUserAvatar(info.getIcon());
        mAdaptor.setmCurrentUserDisplayName(info.getDisplayName());
        mAdaptor.notifyDataSetChanged();
    }

    @Override
    public void showTotalNum(int num) {
        mAdaptor.setCouseNotStartNoteCount(num);
        mAdaptor.notifyDataSetChanged();
    }

    @Override
    public void showUsersAvatar(NoteUserListVo avatarList) {
        // A null or empty id list leaves the adaptor's previous author ids unchanged.
        if (avatarList == null || avatarList.getUserIdList() == null || avatarList.getUserIdList().size() == 0) {
            return;
        }
        List<String> userIds = avatarList.getUserIdList();
        mAdaptor.setNoteListUserId(userIds);
        mAdaptor.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdaptor!=null) {
            // Clears the focused item when leaving the screen. The null check covers a pause that
            // happens before initViews.
            mAdaptor.notifyItemViewFocusCancel(mAdaptor.getFocusPosition());
        }
    }

    @Override
    public void onUserNoteLimit(boolean isUserNoteLimit) {
        this.isUserNoteLimit = isUserNoteLimit;
        Log.e(">>>", "" + isUserNoteLimit);
        if (tabSelected && mPresenter != null) {
                mPresenter.setUserNoteLimit(isUserNoteLimit);
                mPresenter.start();
        }
    }

    /**
     * Retry for the full-screen failure view: shows its loading state and reloads from page 0.
     */
    private RetryListener mRetryListener = new RetryListener() {
        @Override
        public void onRetry() {
            GlideCacheUtil.clearCache();
            mStateViewManager.showLoading();
            mAdaptor.setCurrentPage(0);
            mPresenter.start();
        }
    };
}
