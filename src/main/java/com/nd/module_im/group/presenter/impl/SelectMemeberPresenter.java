/*
 * Reports each result through the view it is given at construction. The pick-way list is built and
 * delivered at once on the calling thread. The recent contacts are read on the IO scheduler and
 * delivered on the main thread, with the pending indicator shown before the read and dismissed
 * after either outcome.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.group.bean.GroupSelectEntry;
import com.nd.module_im.group.bean.orgtree.OrgTreeSelectAction;
import com.nd.module_im.group.presenter.ISelectMemeberPresenter;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads what the member picker shows: the other pick ways (picking from the organisation tree) and
 * the recent contacts of the search type, read off the main thread.
 */
public class SelectMemeberPresenter implements ISelectMemeberPresenter {
    private final IView mView;

    public SelectMemeberPresenter(IView view) {
        mView = view;
    }

    @Override
    public void loadSelectContactItem() {
        // The list always holds one entry, the organisation-tree pick way.
        List<GroupSelectEntry> entries = new ArrayList<>();
        entries.add(new OrgTreeSelectAction());
        mView.onLoadSelectContactItemSucs(entries);
    }

    @Override
    public void loadRecentContact(final SearchType searchType) {
        // Shown on the calling thread before the read is scheduled.
        mView.showPending();
        Observable.fromCallable(new Callable<List<? extends SearchResult>>() {
            @Override
            public List<? extends SearchResult> call() throws Exception {
                // Reads with an empty keyword; what the recent list holds is up to the search
                // type.
                return searchType.searchRecentList(mView.getContext(), "", false);
            }
        }).subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<? extends SearchResult>>() {
                    @Override
                    public void call(List<? extends SearchResult> results) {
                        // Dismissed before the data is handed over, in both branches, so the
                        // indicator never outlasts the load.
                        mView.dismissPending();
                        mView.onLoadRecentContactSucs(results);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.dismissPending();
                        mView.onLoadRecentContactFaild(throwable);
                    }
                });
    }
}
