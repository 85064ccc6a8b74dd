/*
 * Loads a paged history of live broadcasts and replays for a View. Each load first fetches the
 * server time and stores it in serverTime, then requests one page of VideoBroadcastList. The page
 * items and that time go to the view on the main thread. Refresh and load-more each keep their own
 * Subscription; it is cancelled before a new request of the same kind and in onDestroy. A page
 * shorter than PAGE_SIZE tells the view there is no more data.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.core.list.dao.LiveHistroyAllDeleteDao;
import com.nd.sdp.live.core.list.dao.LiveHistroyListDao;
import com.nd.sdp.live.core.list.dao.resp.LiveHistroyListSingleDeleteResp;
import com.nd.sdp.live.core.list.presenter.ILiveAndReplayHistroyListPresenter;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 历史列表
 */

public class LiveAndReplayHistroyListPresenter implements ILiveAndReplayHistroyListPresenter {
    public static final int PAGE_SIZE = 10;
    private Subscription mDataSubscription;
    private Subscription mMoreSubscription;
    private View mView;
    private long serverTime;

    public LiveAndReplayHistroyListPresenter() {
        // Boolean.FALSE unboxes to false, so the branch never runs; it only references Hack.class.
        // mView stays null here, so the load methods need the View constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LiveAndReplayHistroyListPresenter(View view) {
        mView = view;
    }

    @Override
    public void getLiveHistroyList() {
        // Cancelling the previous refresh keeps an older, slower response from overwriting the
        // list after a newer refresh starts.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mView.setRefreshing();
        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                // serverTime is shared by refresh and load-more and is written before the page
                // request. The subscriber reads whichever value was stored last.
                serverTime=getServerTimeResp.getServer_time();
                // A refresh always restarts at item offset 0.
                return getLiveHistroyListData(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoBroadcastList>() {
                    @Override
                    public void call(VideoBroadcastList videoBroadcastList) {
                        mView.refreshComplete();
                        mView.setListData(videoBroadcastList.items,serverTime);
                        // For example, 7 items are fewer than 10, so the view stops offering more
                        // pages.
                        if (videoBroadcastList.items.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.error(throwable);
                        // On failure, paging is turned off and the refresh indicator is cleared,
                        // so the view is not left spinning.
                        mView.setNoMoreData();
                        mView.refreshComplete();
                    }
                });
    }


    @Override
    public void getMoreLiveHistroyList(final int current_page) {
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                serverTime=getServerTimeResp.getServer_time();
        // The offset counts items, not pages; for example, current_page 2 skips 2*10 = 20 items.
        return getLiveHistroyListData(current_page*PAGE_SIZE);
    }}).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VideoBroadcastList>() {
                    @Override
                    public void call(VideoBroadcastList videoBroadcastList) {
                        // Items are appended to the existing list rather than replacing it, and no
                        // refresh indicator is touched here.
                        mView.addListData(videoBroadcastList.items,serverTime);
                        if (videoBroadcastList.items.size() < PAGE_SIZE) {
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
                });
    }

    @Override
    public void deleteAllLiveHistroyLst() {
        // Sends the delete-all request with a null argument and ignores both the response and any
        // error. The subscription is not stored, so the view is never told of the outcome.
        new LiveHistroyAllDeleteDao().getObservable(null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LiveHistroyListSingleDeleteResp>() {
                    @Override
                    public void call(LiveHistroyListSingleDeleteResp liveHistroyListSingleDeleteResp) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Only live subscriptions are cancelled, so repeated calls do nothing further.
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }

    }


    private Observable<VideoBroadcastList> getLiveHistroyListData(int offset) {
        // Requests PAGE_SIZE items starting at offset, doing the call on the io scheduler.
        return new LiveHistroyListDao().get(offset, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    private Observable<GetServerTimeResp> getServerTime() {
        return new GetServerTimeDao().getObservable(null);
    }

    public View getView() {
        return mView;
    }

    /**
     * Returns the time from the latest successful server-time fetch, or 0 before any.
     */
    public long getReallyServerTime(){
        return serverTime;
    }
}
