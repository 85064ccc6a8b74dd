/*
 * Loads pages of received gifts for one broadcast on an io thread and delivers them to the view on
 * the main thread. A page at offset 0 replaces the list, a later offset appends, and a short page
 * tells the view there is no more. getListSubscription marks a request in flight, so a call made
 * while one is pending is dropped, not queued.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter.imp;

import com.nd.sdp.livepush.core.mlivepush.dao.LiveGiftReceiveListDao;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftReceiveEntity;
import com.nd.sdp.livepush.core.mlivepush.presenter.ILiveGiftReceiveListContract;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiveGiftReceiveListPresenter implements ILiveGiftReceiveListContract.Presenter {

    private String TAG = getClass().getSimpleName();

    private LiveGiftReceiveListDao dao;

    private ILiveGiftReceiveListContract.View view;

    /**
     * Set when a request is subscribed and cleared when its result or error arrives.
     */
    private Subscription getListSubscription;

    private int bid;

    public LiveGiftReceiveListPresenter(int bid, ILiveGiftReceiveListContract.View view) {
        this.bid = bid;
        this.view = view;
        dao = new LiveGiftReceiveListDao();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void requestGiftReceiveList(final int offset) {
        if (getListSubscription == null) {
            getListSubscription = dao.getListData(bid, offset)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LiveGiftReceiveEntity>() {
                        @Override
                        public void call(LiveGiftReceiveEntity list) {
                            if (view != null && list != null && list.getItems() != null) {
                                if (offset == 0) {
                                    view.setLiveGiftReceiveList(list.getItems());
                                } else {
                                    view.addLiveGiftReceiveList(list.getItems());
                                }
                                // For example, 7 items at offset 20 are appended and then
                                // notifyNoMore is called; exactly 10 items leave paging open.
                                if (list.getItems().size() < 10) {
                                    view.notifyNoMore();
                                }
                            }
                            // Cleared even when the view or list is null, so the next request is
                            // allowed.
                            getListSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (view != null)
                                view.requestListError();
                            getListSubscription = null;
                        }
                    });
        }
    }

}
