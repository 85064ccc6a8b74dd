/*
 * Loads the user's replay history into a view page by page and can ask the server to clear the
 * whole history. Each load first fetches the server time into a shared field, then requests
 * PAGE_SIZE items from ReplayHistroyListDao at an offset of page * PAGE_SIZE. Results arrive on
 * the main thread: a refresh reports through setListData and later pages through addListData.
 * Starting either kind of load cancels the previous load of the same kind, and onDestroy cancels
 * both.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import com.nd.sdp.live.core.list.bean.ReplayHistroyList;
import com.nd.sdp.live.core.list.dao.ReplayHistroyAllDeleteDao;
import com.nd.sdp.live.core.list.dao.ReplayHistroyListDao;
import com.nd.sdp.live.core.list.dao.resp.LiveHistroyListAllDeleteResp;
import com.nd.sdp.live.core.list.presenter.IReplayHistroyPresenter;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description:直播 回看历史列表 的Presenter
 */

public class ReplayHistroyPresenterlmpl implements IReplayHistroyPresenter {

    public static final int PAGE_SIZE = 10;

    private Subscription mDataSubscription;
    private Subscription mMoreSubscription;
    private IReplayHistroyPresenter.View mView;

    /**
     * Leaves mView null, so only getReallyServerTime and the clear call can be used; both load
     * methods dereference mView.
     */
    public ReplayHistroyPresenterlmpl() {
    }

    public ReplayHistroyPresenterlmpl(View view) {
        mView = view;
    }

    /**
     * Last fetched server time, 0 until the first load's server-time response arrives; both load
     * paths overwrite it.
     */
    private long serverTime = 0;

    /**
     * Callers get 0 before any load has stored a server time.
     */
    public long getReallyServerTime() {
        return serverTime;
    }

    @Override
    public void getReplayHistroyList() {
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        // The refresh indicator is raised first, and both callbacks clear it with refreshComplete.
        mView.setRefreshing();
        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<ReplayHistroyList>>() {
            @Override
            public Observable<ReplayHistroyList> call(GetServerTimeResp getServerTimeResp) {
                // Stored before the page request so the value is current when the callbacks run.
                serverTime = getServerTimeResp.getServer_time();
                return getLiveHistroyListData(0);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReplayHistroyList>() {
                               @Override
                               public void call(ReplayHistroyList data) {
                                   mView.refreshComplete();
                                   mView.setListData(data.items);
                                   // 10 matches PAGE_SIZE: a first page of fewer items means the
                                   // history is complete.
                                   if (data.items.size() < 10) {
                                       mView.setNoMoreData();
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   throwable.printStackTrace();
                                   mView.error(throwable);
                                   mView.setNoMoreData();
                                   mView.refreshComplete();
                               }
                           }
                );
    }

    @Override
    public void getMoreReplayHistroyList(final int current_page) {
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        mMoreSubscription =
                getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<ReplayHistroyList>>() {
                    @Override
                    public Observable<ReplayHistroyList> call(GetServerTimeResp getServerTimeResp) {
                        serverTime = getServerTimeResp.getServer_time();
                        // Offset is current_page * PAGE_SIZE, so current_page 2 requests items
                        // from offset 20.
                        return getLiveHistroyListData(current_page * PAGE_SIZE);
                    }
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<ReplayHistroyList>() {
                                       @Override
                                       public void call(ReplayHistroyList data) {
                                           // Appended pages are passed with the server time, while
                                           // the first page is passed with items only.
                                           mView.addListData(data.items, serverTime);
                                           if (data.items.size() < PAGE_SIZE) {
                                               mView.setNoMoreData();
                                           }
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           throwable.printStackTrace();
                                           mView.error(throwable);
                                           mView.setNoMoreData();
                                       }
                                   }
                        );

    }

    @Override
    public void clearAllReplayHistroyHistroy() {
        // Sends the clear-all request with a null argument. Both callbacks are empty, so the view
        // is neither updated on success nor told of an error, and the subscription is not kept, so
        // onDestroy cannot cancel it.
        ReplayHistroyAllDeleteDao dao = new ReplayHistroyAllDeleteDao();
        dao.getObservable(null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LiveHistroyListAllDeleteResp>() {
                    @Override
                    public void call(LiveHistroyListAllDeleteResp req) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }
    }

    private Observable<ReplayHistroyList> getLiveHistroyListData(final int offset) {
        // The page request runs on io and is observed on the main thread; the callers' own
        // observeOn still decides where their final callbacks run.
        return new ReplayHistroyListDao().get(offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<GetServerTimeResp> getServerTime() {
        GetServerTimeDao dao = new GetServerTimeDao();
        return dao.getObservable(null);
    }
}
