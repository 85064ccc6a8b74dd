package com.nd.hy.android.elearning.mystudy.view.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.onBottomClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * A tab of my study that lists items a page at a time: {@link #bindDefer()} shows what is kept,
 * {@link #requestData()} asks for page {@link #mPageNo} of {@link #page_Size} items and hands them to
 * {@link #getRequestSubscriber(boolean)}; the "load more" row asks for the next page while fewer
 * than {@link #totalCount} are shown.
 */
public abstract class BaseTabRecycleFragment<T> extends BaseStudyTabFragment implements onBottomClickListener {

    public static final int STATE_LOADING = 0;
    public static final int STATE_FAIL = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_NONE = 3;

    /**
     * Pages count from 0. Page 0 replaces the list, later pages add to it.
     */
    protected int mPageNo = 0;
    protected int page_Size = 10;
    /**
     * The "load more" row asks only while fewer items than this are shown. While it is 0, a page
     * shows "no more".
     */
    protected int totalCount;
    protected boolean isNewUi = true;
    protected final List<T> data = new ArrayList<>();
    protected BaseTabAdapter<T> mAdapter;
    private TextView mEmptyView;
    /**
     * This makes sure bindDefer and requestData run on the first resume only, not on every return
     * to the tab.
     */
    private boolean mLoaded;

    public abstract void bindDefer();

    public abstract void requestData();

    public abstract BaseTabAdapter<T> getBaseTabAdapter(boolean isNewUi);

    public abstract void onTabListItemClick(int position);

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_tab_recycle;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewCall(R.id.ele_mystudy_rv_tab_list);
        mEmptyView = (TextView) findViewCall(R.id.ele_mystudy_tv_tab_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = getBaseTabAdapter(isNewUi);
        if (mAdapter != null) {
            recyclerView.setAdapter(mAdapter);
        }
        // This registration is paired with the unregister in onDestroyView.
        EventBus.registerAnnotatedReceiver(this);
    }

    /** The first resume shows what is kept and asks for the first page. */
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        if (!mLoaded) {
            mLoaded = true;
            bindDefer();
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroyView();
    }

    /** Asks for the first page again. */
    public void requestRefreshData() {
        mPageNo = 0;
        requestData();
    }

    @Override
    public void onBottomMoreClick() {
        // While a page is loading, further clicks are ignored, so each page is asked for once. For
        // example, 10 shown of 25 asks for page 1.
        if (mAdapter != null && mAdapter.getLoadState() != STATE_LOADING && data.size() < totalCount) {
            mAdapter.setBottomState(STATE_LOADING);
            mPageNo++;
            requestData();
        }
    }

    /**
     * Shows a page of items when it comes (on the main thread): the first page replaces the list,
     * later ones add to it. Kept items (isCache) only show while nothing was read.
     */
    protected <E extends List<T>> Subscriber<E> getRequestSubscriber(final boolean isCache) {
        return new Subscriber<E>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Ln.e(e);
                // The request may answer on any thread, so the views are touched on the main
                // thread only.
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        if (mAdapter != null) {
                            mAdapter.setBottomState(STATE_FAIL);
                        }
                        // The page number steps back, so the next "load more" asks for the failed
                        // page again. A failed first page stays at 0.
                        if (mPageNo > 0) {
                            mPageNo--;
                        }
                        showEmpty();
                    }
                });
            }

            @Override
            public void onNext(final E items) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        show(items, isCache);
                    }
                });
            }
        };
    }

    private void show(List<T> items, boolean isCache) {
        // Kept items arriving after other items are shown are dropped, so they never replace newer
        // data. A null page leaves the list as it is.
        if (items == null || (isCache && !data.isEmpty())) {
            showEmpty();
            return;
        }
        // Kept items always replace the whole list, like the first page.
        if (mPageNo == 0 || isCache) {
            data.clear();
        }
        data.addAll(items);
        if (mAdapter != null) {
            // For example, 20 of 25 shown gives STATE_NONE (more can load), and 25 of 25 gives
            // STATE_NO_MORE.
            mAdapter.setBottomState(data.size() < totalCount ? STATE_NONE : STATE_NO_MORE);
            mAdapter.notifyDataSetChanged();
        }
        showEmpty();
    }

    private void showEmpty() {
        if (mEmptyView != null) {
            // The empty text shows only while the list holds nothing, whether after success or
            // failure.
            mEmptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
