/*
 * A pull-to-refresh list of votes for one category and one status. It keeps one presenter and one
 * adapter per status, so switching status reuses lists that are already loaded. Pulling down
 * reloads from offset 0. Pulling up appends the next page at the current item count. Presenter
 * results return through mLitViewProxy, which drops pages for a status that is no longer shown.
 * EventBus events for published, deleted and voted items update the visible list in place, without
 * a reload.
 */
package com.nd.sdp.android.ndvote.module.votelist.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvote.base.BaseFragment;
import com.nd.sdp.android.ndvote.module.voteevent.DeleteEvent;
import com.nd.sdp.android.ndvote.module.voteevent.DoVoteEvent;
import com.nd.sdp.android.ndvote.module.voteevent.PublishEvent;
import com.nd.sdp.android.ndvote.module.votelist.presenter.VoteMainPresenter;
import com.nd.sdp.android.ndvote.util.ToastUtils;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票记录面板
 */
public class VoteFragment extends BaseFragment {
    private String TAG = "VoteFragment";

    /**
     * Default status, replaced by the "status" argument in onCreateView when arguments are set.
     */
    private int mStatus = 3;

    private Context mContext;

    private View mRootView;
    private ProgressBar mProgressBar;
    private PullToRefreshListView mListView;
    private TextView mTvEmpty;

    private VoteListAdapter mCurrentAdapter;
    private Handler mHandler;
    private VoteMainPresenter mCurrentPresenter;
    /**
     * Both maps are keyed by status, so each status keeps its own loaded list and loading flag
     * across setStatus switches.
     */
    private Map<Integer, VoteListAdapter> mAdapterMap = new HashMap<>(2);
    private Map<Integer, VoteMainPresenter> mPresenterMap = new HashMap<>(2);
    private String mCategory;
    /**
     * Guards against loading more than once on the first visibility change after the view exists.
     */
    private boolean isInit;
    private String mRangeRole;

    public VoteFragment() {

    }

    /**
     * The argument keys must match those read back in onCreateView.
     */
    public static VoteFragment newInstance(String bizContextId, String category , int status , String rangeRoleType) {
        VoteFragment fragment = new VoteFragment();
        Bundle args = new Bundle();
        args.putString("voteCategory", category);
        args.putInt("status", status);
        args.putString("bizContextId",bizContextId);
        args.putString("rangeRoleType", rangeRoleType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d(TAG, "setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        // Before the view exists, mRootView is null and nothing happens here; onCreateView then
        // loads on its own if the fragment is visible. A load starts only when the current list is
        // still empty.
        if (isVisibleToUser && mRootView != null && !isInit) {
            isInit = true;
            if (mCurrentAdapter != null) {
                int count = mCurrentAdapter.getCount();
                Log.d(TAG, "setUserVisibleHint count = " + count);
                if (count == 0) {
                    mProgressBar.setVisibility(View.VISIBLE);

                    loadData(true);
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and returned again on later calls, so the loaded lists
        // survive the view being recreated.
        if (mRootView != null) {
            Log.d(TAG, "onCreateView Root view not null. ");
            return mRootView;
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mStatus = bundle.getInt("status");
                mCategory = bundle.getString("voteCategory");
                mRangeRole = bundle.getString("rangeRoleType");
                TAG = "VoteFragment-" + mCategory;
            }

            Log.d(TAG, "onCreateView start. ");
            mRootView = inflater.inflate(R.layout.ndvote_vote_list_fragment, container, false);
            // The context comes from the container, so container must be non-null on this first
            // call.
            mContext = container.getContext();

            mHandler = new Handler(Looper.getMainLooper());
            initView(mRootView);

            // Has to run after initView, because it sets the adapter on mListView.
            onPrepare();

            // Loads right away when already visible; otherwise the first load waits for
            // setUserVisibleHint.
            if (getUserVisibleHint()) {
                mProgressBar.setVisibility(View.VISIBLE);
                Log.d(TAG, "onCreateView, fragment is visible, load data. ");
                loadData(true);
            }
            return mRootView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy. EventBus calls the
        // onEventMainThread handlers below on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated start. ");

    }

    private void initView(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);

        mListView = (PullToRefreshListView) view.findViewById(R.id.ndvote_lsit_listview);
        //将刷新模式改为: PullToRefreshBase.Mode.BOTH, 既可以下拉，也可以上拉
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Sets the pull label on the loading layout at the end of the list, which shows while
        // pulling up for more.
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.ndvote_list_pull_more));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                Log.d(TAG, "onPullDownToRefresh..");
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadData(false);
            }
        });
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    private void loadData(boolean isRefreshing) {
        Log.d(TAG, "loadData refresh = " + isRefreshing);
        // The check uses only the current status's presenter, so a request still running for
        // another status does not block this one.
        if (mCurrentPresenter.isLoading()) {
            Log.d(TAG, "loadData isRefreshing, exit ");
            return;
        }

        // Without a refresh, the next page starts after the items already shown; for example, 20
        // items give offset 20.
        int offset = mCurrentAdapter.getCount();
        //如果是刷新操作，将offset置为0
        if (isRefreshing) {
            offset = 0;
            mTvEmpty.setVisibility(View.GONE);
        }
        mCurrentPresenter.loadVoteList(mBizContextId, offset, mStatus, mRangeRole);
    }

    /**
     * Selects the presenter and adapter for mStatus, creating and storing them on first use. A new
     * adapter starts with an empty list sized for one page. The adapter is set on the list view
     * even when it was reused.
     */
    private void onPrepare() {
        int status = mStatus;
        VoteMainPresenter mainPresenter = mPresenterMap.get(status);
        if (mainPresenter == null) {
            mainPresenter = new VoteMainPresenter(mCategory,mLitViewProxy);
            mPresenterMap.put(status, mainPresenter);
        }
        mCurrentPresenter = mainPresenter;

        VoteListAdapter adapter = mAdapterMap.get(status);
        if (adapter == null) {
            adapter = new VoteListAdapter(mContext, status,mBizContextId);
            adapter.setListView(mListView.getRefreshableView());

            List<VoteInfo> list = new ArrayList<>(VoteMainPresenter.PAGE_NUMBER);
            adapter.setList(list);
            mAdapterMap.put(status, adapter);
        }
        mCurrentAdapter = adapter;
        mListView.setAdapter(mCurrentAdapter);
    }

    /**
     * Has no effect when the status does not change. A status whose list is already filled is
     * shown from memory without a request.
     */
    public void setStatus(int status) {
        Log.d(TAG, "setStatus status = " + status + ", mStatus = " + mStatus);

        if (mStatus != status) {
            mStatus = status;
            onPrepare();

            int count = mCurrentAdapter.getCount();
            if (count == 0) {
                mProgressBar.setVisibility(View.VISIBLE);

                loadData(true);
            } else {
                mTvEmpty.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(PublishEvent publishEvent) {
        // Nothing is inserted while the status is 5 or before the view and adapter exist.
        if (mListView != null && mCurrentAdapter != null && mStatus != 5) {
            VoteInfo voteInfo = publishEvent.getInfo();
            if (voteInfo == null){
                return;
            }
            // The vote is inserted only when its status matches the one shown, so it lands in the
            // matching list.
            if (voteInfo.getStatus() != mStatus){
                return;
            }
            // A vote with range roles is added only in the "my" category; any other category
            // returns here.
            if (voteInfo.getRangeRoles() != null && voteInfo.getRangeRoles().size() > 0){
                if (!"my".equals(mCategory)) {
                    return;
                }
            }
            // Only votes with scope type 1 are inserted, and never in the "org" category.
            if (voteInfo.getScopeType() != 1 || "org".equals(mCategory)){
                return;
            }
            String bizContextId = publishEvent.getBizContextId();
            if (TextUtils.equals(bizContextId, mBizContextId)) {
                List<VoteInfo> voteInfos = mCurrentAdapter.getList();
                if (voteInfos != null) {
                    // Edits the adapter's list in place and then notifies, as onSuccess does; the
                    // new vote goes on top.
                    voteInfos.add(0, voteInfo);
                }
                mCurrentAdapter.notifyDataSetChanged();
                if (mTvEmpty.getVisibility() == View.VISIBLE) {
                    mTvEmpty.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Runs for every status, 5 included. The first vote with a matching id is removed through the
     * adapter, and the empty label appears once nothing is left.
     */
    public void onEventMainThread(DeleteEvent deleteEvent) {
        if (mListView != null && mCurrentAdapter != null) {
            String voteId = deleteEvent.getVoteId();

            if (!TextUtils.isEmpty(voteId)) {
                //从list中将当前投票信息删除
                int position = -1;
                List<VoteInfo> voteInfos = mCurrentAdapter.getList();
                if (voteInfos != null && voteInfos.size() > 0) {
                    int size = voteInfos.size();
                    VoteInfo info;
                    for (int i = 0; i < size; i++) {
                        info = voteInfos.get(i);
                        // Compares on the stored vote's id, so each listed vote needs a non-null
                        // id.
                        if (info.getId().equals(voteId)) {
                            position = i;
                            break;
                        }
                    }

                    //如果发现这个voteId的投票，删除并更新adapter
                    if (position != -1) {
                        mCurrentAdapter.delete(position);
                    }
                }

                if (mCurrentAdapter.getCount() == 0) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    /**
     * Stores the new result on the first vote whose id matches and redraws the list. The event is
     * ignored for status 5, for an empty id, or when it carries no result.
     */
    public void onEventMainThread(DoVoteEvent doVoteEvent) {
        if (mListView != null && mCurrentAdapter != null && mStatus != 5) {
            String voteId = doVoteEvent.getVoteId();
            if (!TextUtils.isEmpty(voteId)) {
                //从list中查找这个voteId对应的投票信息
                int position = -1;
                VoteResult voteResult = doVoteEvent.getVoteResult();
                List<VoteInfo> voteInfos = mCurrentAdapter.getList();
                if (voteInfos != null && voteInfos.size() > 0 && voteResult != null) {
                    int size = voteInfos.size();

                    VoteInfo info;
                    for (int i = 0; i < size; i++) {
                        info = voteInfos.get(i);
                        if (info.getId().equals(voteId)) {
                            position = i;
                            info.setResult(voteResult);
                            break;
                        }
                    }

                    //如果发现这个voteId的投票，更新adapter
                    if (position != -1) {
                        mCurrentAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the cached presenters and adapters are dropped, so no event reaches
        // a cleared fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mAdapterMap.clear();
        mPresenterMap.clear();
    }

    /**
     * The cast is unchecked: T is inferred from the assignment target, and a wrong type fails only
     * where the value is used.
     */
    protected <T> T findViewById(@IdRes int id) {
        return (T) mRootView.findViewById(id);
    }
    /**
     * Shared by every presenter in mPresenterMap. It is created as a field initializer, so it
     * exists before onPrepare passes it to a new presenter.
     */
    private IVoteListView mLitViewProxy = new IVoteListView(){
        @Override
        public void onSuccess(List<VoteInfo> result , int offset , int status) {
            // The spinner is hidden even when the page is dropped below.
            mProgressBar.setVisibility(View.GONE);
            Log.d(TAG, "onSuccess offset = " + offset + ", status = " + status + ", mStatus = " + mStatus);
            // A page for another status is dropped; for example, if a status 3 request returns
            // after a switch to another status, the status 3 list keeps its old items.
            if (mStatus == status) {
                List<VoteInfo> list = mCurrentAdapter.getList();
                // Offset 0 marks a refresh: the old items are cleared first, and the empty label
                // follows this page alone.
                if (offset == 0) {
                    list.clear();
                    mCurrentAdapter.notifyDataSetChanged();
                    //判断数据是否为空
                    if (result.isEmpty()) {
                        mTvEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mTvEmpty.setVisibility(View.GONE);
                    }
                }
                list.addAll(result);
                mCurrentAdapter.notifyDataSetChanged();
            }
            // The pull gesture is ended 100 ms later through the list view's queue, on both
            // success and failure.
            mListView.postDelayed(() -> mListView.onRefreshComplete(), 100);
        }

        @Override
        public void onFail(String erroMsg) {
            // Shows the error text as a toast; the items already shown stay as they are.
            ToastUtils.show(mContext,erroMsg);
            mProgressBar.setVisibility(View.GONE);
             mListView.postDelayed(() -> mListView.onRefreshComplete(), 100);
        }
    };
}
