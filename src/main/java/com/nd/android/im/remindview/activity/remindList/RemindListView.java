/*
 * Abstract panel that shows one paged remind list split into a running group and a finished group;
 * a subclass supplies the IRemindList through getRemindList. The constructor builds a
 * RemindDataPresenter, both groups and the RecyclerView, then requests page 0. The presenter
 * replies through loadCreateListDataSuccess, which appends items to the groups and rebuilds the
 * adapter. A touch listener records whether the latest drag went downward. When scrolling stops, a
 * downward drag at the top reloads from page 0, and otherwise reaching the last row requests page
 * mPageIndex. Pending dialogs and toasts are forwarded to the hosting context when it implements
 * IBaseView.
 */
package com.nd.android.im.remindview.activity.remindList;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.im.remind.sdk.domainModel.base.IRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.android.im.remind.sdk.domainModel.remind.RemindStatus;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRemindList;
import com.nd.android.im.remind.ui.view.base.IBasePresenter;
import com.nd.android.im.remindview.activity.remindList.adpater.RemindListAdapter;
import com.nd.android.im.remindview.activity.remindList.listData.RemindListDataGroup;
import com.nd.android.im.remindview.activity.remindList.listData.RemindListItemRemindData;
import com.nd.android.im.remindview.activity.remindList.listview.IRemindListItem;
import com.nd.android.im.remindview.activity.remindList.listview.ViewType;
import com.nd.android.im.remindview.activity.remindList.presenter.IRemindDataPresenter;
import com.nd.android.im.remindview.activity.remindList.presenter.RemindDataPresenter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public abstract class RemindListView extends LinearLayout implements IRemindDataPresenter.IRemindView {
    private final static String TAG = "RemindListView";
    private RecyclerView mListView;
    protected RemindListAdapter mAdapter;
    private LinearLayout mLlEmpty;
    private IRemindList mRemindList;
    /**
     * Next page to request; it advances only when a page brings at least one item.
     */
    protected int mPageIndex = 0;
    protected String mBizCode;

    protected IRemindDataPresenter mPresenter;
    private final RemindListDataGroup mRunning;
    private final RemindListDataGroup mFinished;
    /**
     * Null when the context is not an IBaseView, which turns every forwarding method into a no-op.
     */
    private IBasePresenter.IBaseView mView;

    public RemindListView(Context context, String bizCode) {
        super(context);
        this.mBizCode = bizCode;
        // Called from this constructor, so an override may use mBizCode, which is already set, but
        // not fields the subclass initializes itself.
        mRemindList = getRemindList();
        mPresenter = new RemindDataPresenter(this, this);
        // The groups are later handed to the adapter in this order: running first, finished
        // second.
        mRunning = RemindListDataGroup.create(0);
        mFinished = RemindListDataGroup.create(1);
        if (context instanceof IBasePresenter.IBaseView) {
            mView = (IBasePresenter.IBaseView) context;
        }

        // initView starts the first load, so the presenter and both groups must already exist at
        // this point.
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_remind_view_remind_list, this, true);
        mListView = (RecyclerView) findViewById(R.id.rvRemindList);
        mAdapter = new RemindListAdapter(getContext());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Detached rows go back to the recycled pool for reuse.
        mLinearLayoutManager.setRecycleChildrenOnDetach(true);
        mListView.setLayoutManager(mLinearLayoutManager);
        // Up to 20 item views are kept in the recycled pool.
        mListView.getRecycledViewPool().setMaxRecycledViews(ViewType.TYPE_ITEM, 20);
        mLlEmpty = (LinearLayout) findViewById(R.id.llEmpty);

        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(scrollListener);
        // The touch listener always returns false, so it only observes events and the RecyclerView
        // still scrolls normally.
        mListView.setOnTouchListener(mTouchListener);
        getLatestData();
    }

    /**
     * Y position of the last ACTION_DOWN, used as the reference for pull-down detection.
     */
    private float mLastY;
    private boolean mIsPullDown;

    View.OnTouchListener mTouchListener = new OnTouchListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float curY = event.getY();
                    // Compares each move with the down point, so only the latest move counts: a
                    // down at 100 and a move to 160 sets true, while a later move to 140 sets it
                    // back to false.
                    if ((curY - mLastY) > 50) {
                        mIsPullDown = true;
                    } else {
                        mIsPullDown = false;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://当屏幕停止滚动时

                    if (mAdapter == null || mAdapter.getItemCount() == 0)//assure there is minimum 1 item
                    {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    // A downward drag that ends with row 0 visible reloads from the first page; a
                    // downward drag elsewhere does nothing.
                    if (mIsPullDown) {
                        if (first == 0) {
                            getLatestData();
                        }
                    } else {
                        int last = layoutManager.findLastVisibleItemPosition();
                        Log.d(TAG, "SCROLL_STATE_IDLE: last = " + last + ",total = " + mAdapter.getItemCount());

                        // For example, with 12 rows and last visible position 11, page mPageIndex
                        // is requested. Until that page returns items the index stays the same, so
                        // another stop at the bottom asks for the same page again.
                        if ((last + 1) == mAdapter.getItemCount())//reached the last item, load the next page
                        {
                            mPresenter.getListData(mRemindList, mPageIndex);
                        }
                    }

                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING://当屏幕滚动且用户使用的触碰或手指还在屏幕上时

                    break;
                case RecyclerView.SCROLL_STATE_SETTLING://由于用户的操作，屏幕产生惯性滚动时

                    break;
            }

            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private void getLatestData() {
        // The groups are emptied at once, but the adapter only sees this when the presenter
        // replies and notifyDataSetChanged runs.
        mPageIndex = 0;
        mRunning.clear();
        mFinished.clear();
        mPresenter.getListData(mRemindList, mPageIndex);
    }

    protected void notifyDataSetChanged() {
        List<RemindListDataGroup> remindList=new ArrayList<RemindListDataGroup>();
        remindList.add(mRunning);
        remindList.add(mFinished);
        // The adapter is given both groups on every update, so removals and moves between groups
        // show up too.
        mAdapter.setData(remindList);

        // When the adapter reports nothing to show, the empty layout replaces the list.
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

    }

    protected abstract IRemindList getRemindList() throws IllegalArgumentException;


    @Override
    public void loadCreateListDataSuccess(List<IRemind> createRunningList, List<IRemind> createFinishedList, int pPageIndex) {

        // A page with items is appended and advances the index. An empty page 0 still updates the
        // view so the empty state can show, and an empty later page only shows a "no more data"
        // toast.
        if (createRunningList.size() > 0 || createFinishedList.size() > 0) {
            mPageIndex++;
            for (IRemind mdata : createRunningList) {
                RemindListItemRemindData data = new RemindListItemRemindData(mdata);
                mRunning.addData(data);
            }
            for (IRemind mdata : createFinishedList) {
                RemindListItemRemindData data = new RemindListItemRemindData(mdata);
                mFinished.addData(data);
            }
            notifyDataSetChanged();
        } else {
            if (pPageIndex == 0) {
                notifyDataSetChanged();
            } else {
                toast(R.string.im_remind_no_more_data);
            }
        }
    }

    @Override
    public void loadListDataFailed() {
        // On failure the data is left unchanged and the adapter is only redrawn.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            // Stops the presenter once the view leaves the window; the presenter is not rebuilt
            // afterwards.
            mPresenter.destroy();
        }
    }

    /**
     * 由于ListView中的item可能由于操作过期，当发现item变更时刷新ListView
     */
    public void onResume() {
        if (mRunning != null) {
            List<ICreatedRemind> finished = new ArrayList<>();
            // 有可能过期的项，也可能不过期，不过期的放在正在运行中
            // 检查它们的状态
            List<IRemindListItem> list = mRunning.getItemList();
            // Each running item gets its status recomputed, and any that are now FINISHED move to
            // the finished group. Items must be RemindListItemRemindData holding an ICreatedRemind
            // for these casts to succeed.
            for (IRemindListItem iRemindListItem : list) {
                IRemind data = ((RemindListItemRemindData) iRemindListItem).getData();
                //刷新状态
                RemindDataPresenter.resetStatus(data);
                if (data.getStatus() == RemindStatus.FINISHED) {// 不是运行中的状态
                    finished.add((ICreatedRemind) data);
                    mRunning.removeData(iRemindListItem);
                    mFinished.addData(iRemindListItem);
                }
            }

            // The finished list only counts moved items, and the view is rebuilt only if at least
            // one moved.
            if (finished.size() > 0) {
                notifyDataSetChanged();
            }
        }
    }

    public void refresh() {
        // Reloads from page 0 and drops all loaded pages.
        getLatestData();
    }

    @Override
    public void showPending(int strResId) {
        // Forwarded to the hosting screen; nothing is shown when the context is not an IBaseView.
        if (mView != null) {
            mView.showPending(strResId);
        }
    }

    @Override
    public void dismissPending() {
        if (mView != null) {
            mView.dismissPending();
        }
    }

    @Override
    public void toast(int strResId) {
        if (mView != null) {
            mView.toast(strResId);
        }
    }

    @Override
    public void toast(String message) {
        if (mView != null) {
            mView.toast(message);
        }
    }

    @Override
    public void toast(Throwable e, int defaultStrResId) {
        if (mView != null) {
            mView.toast(e, defaultStrResId);
        }
    }
}
