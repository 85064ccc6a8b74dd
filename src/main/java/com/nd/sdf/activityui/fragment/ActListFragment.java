/*
 * Shows a paged list of activities in a RecyclerView that sits inside a NestedScrollView, fetching
 * pages through the injected MainActivityPresenter, which answers through handleNewestData,
 * handleMoreData and the error and delete handlers. Tips, the timed header banner, the swipe
 * spinner and edit mode are mostly driven indirectly: the fragment asks ActListFragmentPresenter
 * to change an ActListFragmentViewModel, and viewPresenterCallback applies the returned model to
 * the views. Request parameters are kept in mParamGetActs and mFilterParam, filled from the
 * newInstance arguments, the public setters or the global ActActivityInstance before each load.
 * Both presenters are injected and attached in onCreate, before initData issues the first request
 * from onActivityCreated, and are detached in onDestroy.
 */
package com.nd.sdf.activityui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ent.BaseFragment;
import com.nd.ent.EntSkinUtil;
import com.nd.ent.EntToastUtil;
import com.nd.ent.dialog.GeneralDialogFragment;
import com.nd.sdf.activityui.ActActivityInstance;
import com.nd.sdf.activityui.activity.ActDetailActivity;
import com.nd.sdf.activityui.activity.MainListActivity;
import com.nd.sdf.activityui.adapter.ActListItemViewBinder;
import com.nd.sdf.activityui.adapter.ListLoadingMore;
import com.nd.sdf.activityui.adapter.ListLoadingMoreViewBinder;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.di.Dagger;
import com.nd.sdf.activityui.presenter.MainActivityPresenter;
import com.nd.sdf.activityui.utils.ActMobClickAgentUtil;
import com.nd.sdf.activityui.utils.ActNoActTipsUtil;
import com.nd.sdf.activityui.utils.DialogUtil;
import com.nd.sdf.activityui.utils.NestScrollViewScrollListener;
import com.nd.sdf.activityui.utils.OnActivityItemClickListener;
import com.nd.sdf.activityui.utils.UiUtil;
import com.nd.sdf.activityui.view.ActTipsView;
import com.nd.sdf.activityui.view.items.ActBigPicItemViewImp;
import com.nd.sdf.activityui.view.items.ActSmallPicItemViewImp;
import com.nd.sdf.activityui.view.items.ICreateActivityItemView;
import com.nd.sdf.activityui.view.mvpview.IMainActivityView;
import com.nd.sdf.activityui.view.mvpview.IViewPresenterCallback;
import com.nd.sdp.android.common.ui.recyclelist.adapter.MultiTypeAdapter;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityFilterParam;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModule;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModuleList;
import com.nd.sdp.entiprise.activity.sdk.base.ActParamGetActs;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 列表数据
 */
public class ActListFragment extends BaseFragment implements IMainActivityView, IViewPresenterCallback, OnActivityItemClickListener {

    /**
     * Fragment tags for the delete progress dialog and the confirm dialog; DialogUtil finds the
     * dialog to dismiss by the same tag that showed it.
     */
    private static final String TAG_DELETE_ACT_DIA = "deleteActDia";
    private static final String TAG_CONFIRM_DIA = "tagDelConfirmDia";
    /**
     * Area name; when empty, showNoDataHeader picks header type 1, otherwise header type 2
     * carrying this name.
     */
    private String mSelectArea;
    /**
     * Fetches list pages and deletes activities; attached in onCreate and set to null in
     * onDestroy.
     */
    @Inject
    MainActivityPresenter mMainActivityPresenter;
    private RecyclerView mPRecyclerView;
    /**
     * Once data is loaded the items are ActivityModule rows followed by one ListLoadingMore
     * footer; the paging code treats the last item as that footer.
     */
    private MultiTypeAdapter mListAdapter;
    /**
     * 0表示没有一个item加载，1表示在加载状态，2表示到底了停止加载，3表示可以继续加载
     */
    private int mRecyclerViewStates;
    /**
     * Used only when ActActivityInstance has no custom item view: 1 selects big-picture rows, 0
     * small-picture rows.
     */
    private int mItemStyle;//样式
    private String mActivityTypeId;
    /**
     * Request parameters handed to the presenter; firstGetFilterActivities replaces both objects
     * with the ones returned by ActActivityInstance.
     */
    private ActParamGetActs mParamGetActs = new ActParamGetActs();
    private ActivityFilterParam mFilterParam = new ActivityFilterParam();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Inject
    ActListFragmentPresenter mViewPresenter;
    /**
     * Null until the first load creates it, then replaced by every model passed to
     * viewPresenterCallback; each mViewPresenter call receives it.
     */
    private ActListFragmentViewModel mFragmentViewModel;
    private ActTipsView mActTipsView;
    private TextView mTvNoActTips;
    /**
     * Whether rows show a delete control; read from the arguments and changed only in
     * callbackEdit.
     */
    private boolean mIsEditStatus;
    /**
     * Adapter index of the row being deleted, set when deletion is confirmed and read back in
     * handleDeleteActivity.
     */
    private int mDeletePosition;
    private String mGeoLocation;
    /**
     * One-shot flags: the first time a given no-data case occurs its header is shown and the flag
     * set; the next time the tips view is hidden instead. First loads and resetHeaderShowFlag
     * clear them.
     */
    private boolean mHasShowNoAreaHeader;
    private boolean mHasShowLocationErrorHeader;
    /**
     * A single footer instance reused across pages; only its title changes (loading text,
     * no-more-data text or empty).
     */
    private ListLoadingMore mLoadingMore;
    /**
     * When set, swipe-to-refresh also notifies the host instead of asking the presenter for a list
     * refresh.
     */
    private IFragmentRefreshListener mFragmentRefreshListener;
    /**
     * The header's 5-second auto-hide starts only when the page is visible and a header is shown,
     * whichever of the two happens last.
     */
    private boolean mIsUserVisibleHint;
    private boolean mIsHeaderShow;
    /**
     * Created lazily and reused, so removeCallbacks in hideHeader cancels the same runnable that
     * was posted.
     */
    Handler mHeaderHandler;
    Runnable mHeaderRunnable;

    public ActListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keys written here are read back by setArguments; "genLocation" must match in both places.
     */
    public static ActListFragment newInstance(String selectArea, String genLocation,
                                              int itemStyle, String typeId, boolean isEditStatus,
                                              HashMap<String, String> areaFilter) {
        Bundle args = new Bundle();
        ActListFragment fragment = new ActListFragment();
        args.putString("selectArea", selectArea);
        args.putString("genLocation", genLocation);
        args.putInt("itemStyle", itemStyle);
        args.putString("typeId", typeId);
        args.putBoolean("editStatus", isEditStatus);
        args.putSerializable("areaFilter", areaFilter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dagger.instance.actCmp().inject(this);
        mMainActivityPresenter.onViewAttach(this);
        mViewPresenter.onViewAttach(this);
    }

    @Override
    public void setArguments(Bundle args) {
        // Fields are copied when arguments are attached, so they are already set before onCreate;
        // mFilterParam exists at this point through its field initializer.
        super.setArguments(args);
        mSelectArea = args.getString("selectArea");
        mGeoLocation = args.getString("genLocation");
        mItemStyle = args.getInt("itemStyle");
        mActivityTypeId = args.getString("typeId");
        // A type id of "-2" is stored as an empty string, which is what firstGetActivities then
        // writes into the filter.
        if (String.valueOf(-2).equals(mActivityTypeId)) {
            mActivityTypeId = "";
        }
        mIsEditStatus = args.getBoolean("editStatus");
        // Null when no map was given, which setAreaFilter treats as clearing all area ids.
        HashMap<String, String> areaFilter = (HashMap<String, String>) args.getSerializable("areaFilter");
        setAreaFilter(areaFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_new_list_fragment, container, false);
        mPRecyclerView = (RecyclerView) view.findViewById(R.id.pr);
        // The spinner color is taken from the skin, so it follows the current theme color.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setColorSchemeColors(EntSkinUtil.getColor(getActivity(), R.color.color3));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mPRecyclerView.setLayoutManager(layoutManager);
        NestedScrollView mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nsv_my_list);
        // Because the list is nested in a NestedScrollView, paging is triggered by the scroll
        // view's listener rather than by RecyclerView scrolling.
        mNestedScrollView.setOnScrollChangeListener(new NestScrollViewScrollListener(mPRecyclerView) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void loadMore() {
                // Called by the scroll listener as the end is approached; loadMoreActList ignores
                // it unless paging is open.
                loadMoreActList();
            }
        });
        mActTipsView = (ActTipsView) view.findViewById(R.id.tips_view);
        mTvNoActTips = (TextView) view.findViewById(R.id.tv_no_act_tips);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData needs the views from onCreateView and the presenters attached in onCreate, and
        // it sends the first request.
        initData();
        initEvent();
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        // A global custom item view takes priority; with any style other than 0 or 1 and no global
        // view, the binder receives null.
        ICreateActivityItemView listItemView = ActActivityInstance.instance().getItemView();
        if (listItemView == null) {
            if (mItemStyle == 1) {
                listItemView = new ActBigPicItemViewImp();
            } else if (mItemStyle == 0) {
                listItemView = new ActSmallPicItemViewImp();
            }
        }
        // The footer starts with the loading title and is first appended by handleNewestData.
        mLoadingMore = new ListLoadingMore(getString(R.string.act_str_common_foot_loading));

        ActListItemViewBinder itemViewBinder = new ActListItemViewBinder(getContext(), listItemView);
        itemViewBinder.setOnItemClickListener(this);

        mListAdapter = new MultiTypeAdapter();
        // One binder per item class, so rows and the footer can share one item list.
        mListAdapter.register(ActivityModule.class, itemViewBinder);
        mListAdapter.register(ListLoadingMore.class, new ListLoadingMoreViewBinder());
        mPRecyclerView.setAdapter(mListAdapter);

        initBaseParams();

        // If this page's type id equals the global filter type id, it loads with the global
        // filter; otherwise it loads with default parameters.
        if (ActActivityInstance.instance().getFilterTypeId().equals(mActivityTypeId)) {
            firstGetFilterActivities(true);
        } else {
            firstGetActivities();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while a header is shown starts the auto-hide, so a header raised on an
        // off-screen page waits until the page is seen.
        mIsUserVisibleHint = isVisibleToUser;
        if (isVisibleToUser && mIsHeaderShow){
            handlerHideHeader();
        }
    }

    private void loadMoreActList() {
        // Only state 3 may request; switching to 1 before the call stops further scroll events
        // from sending duplicate requests until handleMoreData or handleMoreError sets the state
        // again.
        if (mRecyclerViewStates == 3) {
            // Item count minus the footer is both the footer's index and the offset of the next
            // page: with 20 rows plus footer, size is 20.
            int size = mListAdapter.getItemCount() - 1;
            mRecyclerViewStates = 1;
            mLoadingMore.setTitle(getString(R.string.act_str_common_foot_loading));
            mListAdapter.notifyItemChanged(size);
            mMainActivityPresenter.getActList(size);
        }
    }

    private void initEvent() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                // With a host listener the presenter marks a swipe refresh and the host is
                // notified; otherwise recycleViewRefresh asks for a list refresh, and the returned
                // model decides in viewPresenterCallback whether callbackRefresh reloads page 0.
                if (mFragmentRefreshListener != null) {
                    mViewPresenter.swipeRefresh(mFragmentViewModel);
                    mFragmentRefreshListener.onRefresh();
                } else {
                    mViewPresenter.recycleViewRefresh(mFragmentViewModel);
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void initBaseParams() {
        // Scope values come from the global instance and are set before the first load is chosen.
        mParamGetActs.scope_id = ActActivityInstance.instance().getScopeId();
        mParamGetActs.scope_type = ActActivityInstance.instance().getScopeType();
    }

    /**
     * 设置获取接口的strategy
     */
    public void setStrategy(int strategy){
        // Both first-load methods overwrite strategy with 1, so a value set before initData does
        // not survive; after that, it applies to the next getActivities.
        mParamGetActs.strategy = strategy;
    }

    public void setFilterParam(ActivityFilterParam filterParam
            ,ActParamGetActs paramGetActs){
        // Only type id, dates and four request fields are copied; area ids and scope stay as they
        // were. Nothing is requested here; getActivities rebuilds the filter string from these
        // values.
        mFilterParam.setTypeId(filterParam.getTypeId());
        mFilterParam.setBeginDate(filterParam.getBeginDate());
        mFilterParam.setEndDate(filterParam.getEndDate());
        mParamGetActs.status = paramGetActs.status;
        mParamGetActs.mode = paramGetActs.mode;
        mParamGetActs.tag_ids = paramGetActs.tag_ids;
        mParamGetActs.join = paramGetActs.join;
    }

    /**
     * 列表为空的时候显示的tips
     */
    private void showNoDataHeader() {
        // In filter mode header 3 is always shown. Otherwise, with an empty area the first call
        // shows header 1 and the next hides the tips view; with an area the first call shows
        // header 2 with the name and the next hides it.
        if (!isFilter()) {
            if (TextUtils.isEmpty(mSelectArea)) {
                if(mHasShowLocationErrorHeader){
                    mViewPresenter.hideTipsView(mFragmentViewModel);
                }else {
                    mViewPresenter.showHeaderView(1, "", mFragmentViewModel);
                    mHasShowLocationErrorHeader = true;
                }
            } else {
                if (mHasShowNoAreaHeader){
                    mViewPresenter.hideTipsView(mFragmentViewModel);
                }else {
                    mViewPresenter.showHeaderView(2, mSelectArea, mFragmentViewModel);
                    mHasShowNoAreaHeader = true;
                }
            }
        } else {
            mViewPresenter.showHeaderView(3, "", mFragmentViewModel);
        }
    }

    public void resetHeaderShowFlag() {
        // Lets the next showNoDataHeader call show its header again instead of hiding the tips
        // view.
        mHasShowLocationErrorHeader = false;
        mHasShowNoAreaHeader = false;
    }

    public boolean isFilter() {
        // False while detached or when the host is not MainListActivity; then the host's own
        // filter flag decides.
        return getActivity() != null && getActivity() instanceof MainListActivity &&
                ((MainListActivity) getActivity()).isFilter();
    }

    public void setSelectArea(String name) {
        mSelectArea = name;
    }

    public void setGenLocation(String genLocation) {
        mGeoLocation = genLocation;
        // Also written into the current request parameters, and first loads copy mGeoLocation into
        // the parameters again.
        mParamGetActs.geoLocation = mGeoLocation;
    }

    public void setAreaFilter(HashMap<String, String> areaFilter) {
        // Clearing first means a null map or a missing key leaves no area id from an earlier
        // filter; a missing key sets that id to null.
        if (mFilterParam == null) {
            mFilterParam = new ActivityFilterParam();
        }
        mFilterParam.clearAreaIds();
        if (areaFilter != null) {
            mFilterParam.setArea0Id(areaFilter.get("AREA0_ID"));
            mFilterParam.setArea1Id(areaFilter.get("AREA1_ID"));
            mFilterParam.setArea2Id(areaFilter.get("AREA2_ID"));
            mFilterParam.setArea3Id(areaFilter.get("AREA3_ID"));
        }
    }

    /**
     * 第一次刷新
     */
    @SuppressWarnings("ConstantConditions")
    private void firstGetActivities() {
        // Clears the header flags and resets every filter and request field to defaults: type id
        // from the arguments, empty dates, tags and status, join -1 and strategy 1. Values from
        // setFilterParam are therefore discarded.
        mHasShowNoAreaHeader = false;
        mHasShowLocationErrorHeader = false;
        mFilterParam.setTypeId(mActivityTypeId);
        mFilterParam.setEndDate("");
        mFilterParam.setBeginDate("");
        mParamGetActs.geoLocation = mGeoLocation;
        mParamGetActs.join = -1;
        mParamGetActs.strategy = 1;
        mParamGetActs.tag_ids = "";
        mParamGetActs.status = "";
        // Serialized after all filter setters, because the request carries this string, not the
        // filter object.
        mParamGetActs.filter = mFilterParam.paramsToString();

        mMainActivityPresenter.setEditStatus(mIsEditStatus);
        if(mFragmentViewModel == null){
            mFragmentViewModel = new ActListFragmentViewModel();
        }
        mFragmentViewModel.setEditStatus(mIsEditStatus);
        // Parameters must be handed over before getActList(0), which requests the first page; its
        // result arrives in handleNewestData.
        mMainActivityPresenter.setParamGetActs(mParamGetActs);
        mMainActivityPresenter.getActList(0);

        //show
        mTvNoActTips.setVisibility(View.GONE);
        mViewPresenter.firstLoading(getString(R.string.act_activity_list_loading)
                , getString(R.string.act_activity_list_loading_wait)
                , R.drawable.act_general_load_medium
                ,mFragmentViewModel);
    }

    @SuppressWarnings("ConstantConditions")
    public void firstGetFilterActivities(boolean isFirst) {
        mHasShowNoAreaHeader = false;
        mHasShowLocationErrorHeader = false;
        // Adopts the global filter and request objects, then overrides only location, strategy and
        // the filter string.
        mFilterParam = ActActivityInstance.instance().getActivityFilterParam();
        mParamGetActs = ActActivityInstance.instance().getActParamGetActs();
        mParamGetActs.geoLocation = mGeoLocation;
        mParamGetActs.strategy = 1;
        mParamGetActs.filter = mFilterParam.paramsToString();

        mMainActivityPresenter.setEditStatus(mIsEditStatus);
        if(mFragmentViewModel == null){
            mFragmentViewModel = new ActListFragmentViewModel();
        }
        mFragmentViewModel.setEditStatus(mIsEditStatus);
        mMainActivityPresenter.setParamGetActs(mParamGetActs);

        // When true, page 0 is requested and the first-load view shown; when false, only the
        // loading view is requested and no getActList call is made here.
        if (isFirst){
            mMainActivityPresenter.getActList(0);
            //show
            mViewPresenter.firstLoading(getString(R.string.act_activity_list_loading)
                    , getString(R.string.act_activity_list_loading_wait)
                    , R.drawable.act_general_load_medium
                    ,mFragmentViewModel);
        }else {
            //show
            mViewPresenter.showLoadingView(getString(R.string.act_activity_list_loading)
                    , getString(R.string.act_activity_list_loading_wait)
                    , R.drawable.act_general_load_medium
                    ,mFragmentViewModel);
        }

        mTvNoActTips.setVisibility(View.GONE);
    }

    public void getActivities(ActCallStyle callStyle) {
        // Rebuilds the filter string from the current filter so setFilterParam or setAreaFilter
        // changes take effect.
        mParamGetActs.filter = mFilterParam.paramsToString();
        mMainActivityPresenter.setParamGetActs(mParamGetActs);

        // INIT shows the loading view and REFRESH asks for a list refresh; any other style only
        // updates the parameters.
        if(callStyle == ActCallStyle.CALL_STYLE_INIT){ //presenter页面显示loading
            presenterShowLoading();
        }else if(callStyle == ActCallStyle.CALL_STYLE_REFRESH){ //refresh presenter页面刷新
            mViewPresenter.recycleViewRefresh(mFragmentViewModel);
        }
    }

    private void presenterShowLoading(){
        //show
        mViewPresenter.showLoadingView(getString(R.string.act_activity_list_loading)
                , getString(R.string.act_activity_list_loading_wait)
                , R.drawable.act_general_load_medium
                ,mFragmentViewModel);
    }

    public void setFragmentRefreshListener(IFragmentRefreshListener fragmentRefreshListener) {
        mFragmentRefreshListener = fragmentRefreshListener;
    }

    public void setIsEditStatus(boolean editStatus) {
        // The field mIsEditStatus is not changed here; callbackEdit compares it with the returned
        // model and applies the change.
        mViewPresenter.setEditStatus(editStatus,mFragmentViewModel);
    }


    @Override
    public void handleNewestData(ActivityModuleList list) {
        // Null shows the unknown-error view. An empty recommended list shows the no-activities
        // view; an empty non-recommended list makes no tips call.
        if(list == null){
            //show
            mViewPresenter.showEmptyView(getString(R.string.act_str_unknownexception)
                    , R.drawable.act_general_not_icon_social
                    ,mFragmentViewModel);

        }else{
            if (list.getList().isEmpty()) {
                if (list.isRecommend()) {
                    //show
                    mViewPresenter.showEmptyView(getString(R.string.act_activity_list_no_activaitys)
                            , R.drawable.act_general_not_icon_social
                            ,mFragmentViewModel);
                }
            } else if (!list.isRecommend() && (!TextUtils.isEmpty(mSelectArea) || mHasShowLocationErrorHeader)) {
                mViewPresenter.hideTipsView(mFragmentViewModel);
            } else {
                showNoDataHeader();
            }
        }

        // Rows are replaced wholesale and the footer is appended with an empty title.
        if (list == null || list.getList().isEmpty()) {
            clearRecycleList();
        } else {
            List<Object> recyclerDataList = new ArrayList<>();
            recyclerDataList.addAll(list.getList());
            mLoadingMore.setTitle("");
            recyclerDataList.add(mLoadingMore);
            mListAdapter.setItems(recyclerDataList);
            mListAdapter.notifyDataSetChanged();
            // A first page under 20 rows closes paging. Example: 7 rows give 8 items, so the
            // footer at index 7 is redrawn with the no-more-data text.
            if (list.getList().size() < 20) {
                mRecyclerViewStates = 2;
                mLoadingMore.setTitle(getString(R.string.act_str_no_more_data));
                mListAdapter.notifyItemChanged(recyclerDataList.size() - 1);
            } else {
                mRecyclerViewStates = 3;
            }
        }
    }

    private void clearRecycleList() {
        // Clears the adapter's list in place and reports removal of every item; nothing happens
        // when it is already empty.
        int count = mListAdapter.getItemCount();
        if (count > 0) {
            mListAdapter.getItems().clear();
            mListAdapter.notifyItemRangeRemoved(0, count);
        }
    }

    @Override
    public void handleMoreData(List<ActivityModule> list) {
        // A null page or one under 20 closes paging and retitles the footer in place; for a null
        // or empty page this is the only work done.
        if (list == null || list.size() < 20) {
            mRecyclerViewStates = 2;
            mLoadingMore.setTitle(getString(R.string.act_str_no_more_data));
            mListAdapter.notifyItemChanged(mListAdapter.getItemCount()-1);
        }

        if (list != null && !list.isEmpty()) {
            final List<Object> newList = new ArrayList<>();
            // The footer is removed from the adapter's current list before copying, so the new
            // list holds old rows, new rows and then the footer once.
            final List<?> oldList = mListAdapter.getItems();
            final int oldCount = oldList.size() ;
            oldList.remove(mLoadingMore);
            newList.addAll(oldList);
            newList.addAll(list);
            // Only a page of exactly 20 reopens paging and clears the footer title.
            if (list.size() == 20) {
                mRecyclerViewStates = 3;
                mLoadingMore.setTitle("");

            }
            newList.add(mLoadingMore);

            mListAdapter.setItems(newList);
            // Example: 21 old items (20 rows plus footer) and 20 new rows give 41 items; the range
            // starts at the old footer slot, index 20, and covers 21 items up to the new footer.
            mListAdapter.notifyItemRangeChanged(oldCount-1,list.size()+1);
        }
    }

    @Override
    public void handleNewestError(String msg, boolean isNetWorkError) {
        // The spinner is stopped and rows cleared; the flag picks the network icon or the generic
        // icon.
        mSwipeRefreshLayout.setRefreshing(false);
        if(isNetWorkError){
            mViewPresenter.showEmptyView(msg
                    , R.drawable.general_not_icon_network
                    ,mFragmentViewModel);
        }else{
            mViewPresenter.showEmptyView(msg
                    , R.drawable.general_not_icon_404
                    ,mFragmentViewModel);
        }
        clearRecycleList();
    }

    @Override
    public void handleMoreError(String msg) {
        EntToastUtil.show(getContext(), msg);
        // Paging is reopened so the next scroll retries the same offset, since nothing was
        // appended.
        mRecyclerViewStates = 3;
        mLoadingMore.setTitle("");
        mListAdapter.notifyItemChanged(mListAdapter.getItemCount() - 1);
    }

    @Override
    public void handleDeleteActivity(String errorMsg) {
        // The progress dialog is dismissed on both outcomes; an empty message means the delete
        // succeeded.
        DialogUtil.dismissLoadingDialog(getBaseActivity(), TAG_DELETE_ACT_DIA);

        if (!TextUtils.isEmpty(errorMsg)) {
            EntToastUtil.show(getContext(), errorMsg);
        } else {
            // The row recorded by the delete flow is removed from the adapter's list and then
            // notified.
            mListAdapter.getItems().remove(mDeletePosition);
            mListAdapter.notifyItemRemoved(mDeletePosition);
            EntToastUtil.show(getContext(), getString(R.string.act_delete_activity_success));
        }
    }

    @Override
    public void OnActivityItemClick(String activityId) {
        // Clears the login-cancel flag and records the view for analytics before opening the
        // detail screen with ACTIVITY_ID.
        ActActivityInstance.instance().setLoginCancelCallback(false);
        ActMobClickAgentUtil.seeActivity(activityId, getActivity().getApplicationContext());
        Intent intent = new Intent();
        intent.setClass(getActivity(), ActDetailActivity.class);
        intent.putExtra("ACTIVITY_ID", activityId);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDelete(final String activityId) {
        // Deletion is two-step: a confirm dialog, then on the positive button the row index is
        // looked up by id in the current items. An index of -1 ends the flow; otherwise a progress
        // dialog is shown and the presenter deletes, reporting back to handleDeleteActivity.
        GeneralDialogFragment.OnNegativeButtonClickListener negativeButtonClickListener = new GeneralDialogFragment.OnNegativeButtonClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNegativeButtonClick() {
                hideConfirmDialog();
            }
        };
        GeneralDialogFragment.OnPositiveButtonClickListener positiveButtonClickListener = new GeneralDialogFragment.OnPositiveButtonClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPositionButtonClick() {
                hideConfirmDialog();
                if (mPRecyclerView != null) {
                    mDeletePosition = UiUtil.getActivityIndexInList(mListAdapter.getItems(), activityId);
                    if (mDeletePosition != -1) {
                        DialogUtil.showLoadingDialog(getBaseActivity(), TAG_DELETE_ACT_DIA, "", false);
                        mMainActivityPresenter.deleteActivity(activityId);
                    }
                }
            }
        };

        // The confirm dialog is shown only while attached.
        if (!isDetached()) {
            DialogUtil.showConfirmDialog(getBaseActivity(), TAG_CONFIRM_DIA, "",
                    getString(R.string.act_delete_activity_yet),
                    getString(R.string.act_str_common_dialog_tips_cancel),
                    getString(R.string.act_str_common_dialog_tips_sure),
                    negativeButtonClickListener, positiveButtonClickListener);
        }
    }

    private void hideConfirmDialog() {
        DialogUtil.hideConfirmDialog(getBaseActivity(), TAG_CONFIRM_DIA);
    }

    private void callbackRefresh() {
        // Reloads page 0, hides the header and its pending timer, and hides the tips view.
        mMainActivityPresenter.getActList(0);
        hideHeader();
        mActTipsView.setVisibility(View.GONE);
        mActTipsView.clearAnimation();
    }

    private void callbackTipsView(ActListFragmentViewModel viewModel) {
        // Rows are cleared so the tips view never appears over old rows.
        int count = mListAdapter.getItemCount();
        if (count != 0) {
            mListAdapter.getItems().clear();
            mListAdapter.notifyItemRangeRemoved(0, count);
        }
        mActTipsView.setVisibility(View.VISIBLE);
        ActListFragmentViewModel.TipsViewModel tipsViewModel = viewModel.getTipsViewModel();
        if(tipsViewModel != null){
            // Loading tips take no clicks; no-data tips retry by asking for the loading view. With
            // neither flag, the view stays visible with its previous content.
            if(tipsViewModel.isTipsViewLoading()){
                mActTipsView.setOnClickListener(null);
                mActTipsView.showProgressTipsView(tipsViewModel.getTipsContent()
                        ,tipsViewModel.getTipsSContent()
                        ,tipsViewModel.getTipsIcon());
            }else if(tipsViewModel.isTipsViewNoData()){
                mActTipsView.showTipsView(tipsViewModel.getTipsContent()
                        ,tipsViewModel.getTipsSContent()
                        ,tipsViewModel.getTipsIcon());
                mActTipsView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        presenterShowLoading();
                    }
                });
            }
        }
    }

    private void callbackShowHeader(ActListFragmentViewModel viewModel) {
        mActTipsView.setVisibility(View.GONE);
        mActTipsView.clearAnimation();
        // The header type from the model chooses the text; the auto-hide starts now only if the
        // page is visible, otherwise setUserVisibleHint starts it later.
        ActNoActTipsUtil.showNoActTips(viewModel.getHeaderType(), mTvNoActTips);
        mIsHeaderShow = true;
        if (mIsUserVisibleHint){
           handlerHideHeader();
        }
    }

    private void handlerHideHeader(){
        if (mHeaderHandler  == null){
            mHeaderHandler = new Handler();
        }
        if (mHeaderRunnable == null){
            mHeaderRunnable = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    hideHeader();
                }
            };
        }
        // Each call posts the same runnable after 5000 ms; hideHeader removes every pending post
        // of it.
        mHeaderHandler.postDelayed(mHeaderRunnable, 5000);
    }

    private void hideHeader(){
        // Also called on refresh, so a reload cancels a pending auto-hide.
        mIsHeaderShow = false;
        mTvNoActTips.setVisibility(View.GONE);
        if (mHeaderHandler != null) {
            mHeaderHandler.removeCallbacks(mHeaderRunnable);
        }
    }

    private void callbackEdit(ActListFragmentViewModel viewModel) {
        boolean edit = viewModel.isEditStatus();
        // The presenter always receives the model's flag; the rest runs only when it differs from
        // mIsEditStatus. Example: field false and model true continue; both true or both false
        // return.
        mMainActivityPresenter.setEditStatus(edit);
        if(!mIsEditStatus || !edit){
            if(mIsEditStatus || edit){
                //需要刷新
            }else{
                return;
            }
        }else{
            return;
        }
        if(mListAdapter == null){
            return;
        }
        mIsEditStatus = edit;
        List<?> dataList = mListAdapter.getItems();
        if(dataList.isEmpty()){
            return;
        }
        // Only ActivityModule rows are marked; the footer is skipped.
        for (Object ob : dataList){
            if(ob instanceof ActivityModule){
                ActivityModule module = (ActivityModule) ob;
                module.setShowDelete(edit);
            }
        }

        // The count is size minus one, so all items except the last, the footer, are redrawn.
        mListAdapter.notifyItemRangeChanged(0,dataList.size()-1);

    }

    @Override
    public void viewPresenterCallback(ActListFragmentViewModel viewModel) {
        Log.d("ViewCallback",mActivityTypeId + " ,is swipe="+viewModel.isSwipeRefreshing() +" , is recycle="+viewModel.isRecycleViewRefreshing()
                 +" , is header="+viewModel.isShowHeaderView() +" , is tipsView="+viewModel.isTipsViewShow()
                 +" , is edit="+viewModel.isEditStatus());
        mFragmentViewModel = viewModel;
        // Applied in a fixed order: store the model, spinner, refresh, header, tips, then edit
        // mode.
        mSwipeRefreshLayout.setRefreshing(viewModel.isSwipeRefreshing());
        //刷新视图
        if(viewModel.isRecycleViewRefreshing()){
            callbackRefresh();
        }
        //header
        if(viewModel.isShowHeaderView()){
            callbackShowHeader(viewModel);
        }else{
            // Before the view exists this returns early, skipping the tips and edit steps.
            if(mPRecyclerView == null){
                return;
            }
            mTvNoActTips.setVisibility(View.GONE);
            if (mHeaderHandler != null && mHeaderRunnable != null) {
                mHeaderHandler.removeCallbacks(mHeaderRunnable);
            }
        }
        //tips
        if(viewModel.isTipsViewShow()){
            callbackTipsView(viewModel);
        }else{
            mActTipsView.setVisibility(View.GONE);
            mActTipsView.clearAnimation();
        }

        //编辑状态是否需要改变
        callbackEdit(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are detached and released when the fragment is destroyed.
        mMainActivityPresenter.onViewDetach();
        mMainActivityPresenter = null;
        mViewPresenter.onViewDetach();
        mViewPresenter = null;
    }

    /**
     * Host callback invoked by swipe-to-refresh when set through setFragmentRefreshListener.
     */
    public interface IFragmentRefreshListener {
        void onRefresh();
    }
}
