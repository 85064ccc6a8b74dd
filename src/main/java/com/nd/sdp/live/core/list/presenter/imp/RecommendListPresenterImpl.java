/*
 * Loads the recommended live list for a business id and hands it to a view, one page of PAGE_SIZE
 * items at a time. Each refresh or next-page call first fetches the server time and stores it in a
 * shared field, then requests a page from GetRecommendListDao. Items of business_type 1 are
 * converted to VideoLiveBroadcast and marked subscribed by looking their bids up through
 * MyAppointBroadcastDao. A refresh zips the page with a banner list that is always empty here and
 * reports through setListData, while later pages go through addListData. Requests run on the io
 * scheduler, results arrive on the Android main thread, and onDestroy cancels both held
 * subscriptions.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import android.support.v4.util.Pair;

import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.list.bean.BannerEntityList;
import com.nd.sdp.live.core.list.bean.LiveSearchBean;
import com.nd.sdp.live.core.list.bean.LiveSearchList;
import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.core.list.dao.BroadCastListDao;
import com.nd.sdp.live.core.list.dao.GetRecommendListDao;
import com.nd.sdp.live.core.list.dao.MyAppointBroadcastDao;
import com.nd.sdp.live.core.list.dao.req.MyAppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.MyAppointBroadcastResp;
import com.nd.sdp.live.core.list.presenter.IRecommendListPresenter;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Description:推荐直播列表的Presenter
 */

public class RecommendListPresenterImpl implements IRecommendListPresenter {

    /**
     * Page length used both as the request size and in the offset arithmetic: page n starts at n *
     * 10, so page 2 asks for items from offset 20. A page shorter than this tells the view there
     * is no more data.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Subscription of the latest refresh, kept so onDestroy can cancel it.
     */
    private Subscription mDataSubscription;
    /**
     * Subscription of the latest next-page load; a refresh cancels it so an older page is not
     * appended after the list has been replaced.
     */
    private Subscription mMoreSubscription;
    private IRecommendListPresenter.View mView;

    /**
     * Supplies the banner half of a refresh as a list with no items, emitted at once, so the zip
     * in getRecommendListData's caller always has a banner value to pair with the page.
     */
    private Observable<BannerEntityList> getBannerData() {
        BannerEntityList data = new BannerEntityList();
        data.items = new ArrayList<>();
        return Observable.just(data);
    }

    /**
     * Fetches one page of broadcasts for a catalog and marks which of them the user has booked,
     * following the same lookup pattern as getRecommendListData but for plain broadcast lists.
     */
    private Observable<VideoBroadcastList> getListData(int offset, int catalog_id, final boolean latest) {

        return new BroadCastListDao().get(offset, PAGE_SIZE, catalog_id, latest)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(VideoBroadcastList videoBroadcastList) {
                        // A null or empty page skips the booking lookup and is emitted unchanged,
                        // followed by completion.
                        if (videoBroadcastList == null || videoBroadcastList.items == null || videoBroadcastList.items.size() == 0) {
                            return Observable.create(new Observable.OnSubscribe<VideoBroadcastList>() {
                                @Override
                                public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                                    subscriber.onNext(videoBroadcastList);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                        // Flattens the page into its bids and collects them into one list, so a
                        // single MyAppointBroadcastReq covers the whole page.
                        return Observable.just(videoBroadcastList)
                                .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                    @Override
                                    public Iterable<VideoLiveBroadcast> call(VideoBroadcastList videoBroadcastList) {
                                        return videoBroadcastList.items;
                                    }
                                })
                                .map(new Func1<VideoLiveBroadcast, Integer>() {
                                    @Override
                                    public Integer call(VideoLiveBroadcast videoLiveBroadcast) {
                                        return videoLiveBroadcast.getBid();
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<Integer>, Observable<MyAppointBroadcastResp>>() {
                                    @Override
                                    public Observable<MyAppointBroadcastResp> call(List<Integer> integers) {
                                        MyAppointBroadcastDao dao = new MyAppointBroadcastDao();
                                        MyAppointBroadcastReq req = new MyAppointBroadcastReq(integers);
                                        return dao.getObservable(req);
                                    }
                                })
                                .map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                    @Override
                                    public VideoBroadcastList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                        // Each broadcast is marked subscribed when its bid appears
                                        // among the returned ids and unsubscribed otherwise: bids
                                        // 5 and 7 with returned ids [7] leave 5 false and 7 true.
                                        // If the response holds no ids, the inner loop never runs
                                        // and each flag keeps the value it arrived with.
                                        for (VideoLiveBroadcast liveBroadcast : videoBroadcastList.items) {
                                            for (int reply : myAppointBroadcastResp.getItems()) {
                                                liveBroadcast.setSubscribe(false);
                                                if (reply == liveBroadcast.getBid()) {
                                                    liveBroadcast.setSubscribe(true);
                                                    break;
                                                }
                                            }
                                        }
                                        // Returns the same list object that came in, now with
                                        // updated flags; the booking response itself is not passed
                                        // on.
                                        return videoBroadcastList;
                                    }
                                })
                                .retry(new Retry(3))
                                .subscribeOn(Schedulers.io());
                    }
                });
    }

    /**
     * Server time from the latest response. It is written on the io thread inside flatMap and read
     * in the main-thread callbacks, which pass it to the view with the items; refresh and
     * next-page loads both overwrite it.
     */
    private long serverTime;

    /**
     * Server-time lookup that every load performs before its page request.
     */
    private Observable<GetServerTimeResp> getServerTime() {
        GetServerTimeDao dao = new GetServerTimeDao();
        return dao.getObservable(null);
    }

    /**
     * The view receives every callback and is dereferenced without a null check in each load.
     */
    public RecommendListPresenterImpl(View view) {
        mView = view;
    }

    @Override
    public void getRecommendList(final int businessId) {

        // Cancels any pending next-page load before refreshing, so its page cannot be appended to
        // the fresh list.
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }

        // Shows the refresh indicator before any network work; both the success and error paths
        // end it with refreshComplete.
        mView.setRefreshing();

        // Both streams are built here but subscribed only inside the flatMap below, once the
        // server time has arrived; the first page always starts at offset 0.
        final Observable<LiveSearchList> listData = getRecommendListData(businessId, 0);
        final Observable<BannerEntityList> bannerData = getBannerData();

        mDataSubscription =
                getServerTime()
                        .flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, LiveSearchList>>>() {
                            @Override
                            public Observable<Pair<BannerEntityList, LiveSearchList>> call(GetServerTimeResp response) {
                                // Stored before the zip so the value is set by the time the
                                // success callback reads it.
                                serverTime = response.getServer_time();
                                // zip pairs the single banner value with the single page and emits
                                // one Pair once both have arrived.
                                return Observable.zip(bannerData, listData, new Func2<BannerEntityList, LiveSearchList, Pair<BannerEntityList, LiveSearchList>>() {
                                    @Override
                                    public Pair<BannerEntityList, LiveSearchList> call(BannerEntityList data, LiveSearchList listData) {
                                        return new Pair<>(data, listData);
                                    }
                                });
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<BannerEntityList, LiveSearchList>>() {
                            @Override
                            public void call(Pair<BannerEntityList, LiveSearchList> data) {
                                mView.refreshComplete();
                                mView.setListData(data.first.items, data.second.items, serverTime);

                                // 10 matches PAGE_SIZE: a first page of 7 items means the list is
                                // complete, while a full page of 10 leaves loading more enabled.
                                if (data.second.items.size() < 10) {
                                    mView.setNoMoreData();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any failure ends loading, whether from the server time, the
                                // page, or the booking lookup after its retries: the error is
                                // shown, paging is stopped and the refresh indicator is cleared.
                                throwable.printStackTrace();
                                mView.error(throwable);
                                mView.setNoMoreData();
                                mView.refreshComplete();
                            }
                        });
    }

    /**
     * Loads page current_page after a fresh server-time lookup and appends it. The offset is
     * current_page * PAGE_SIZE, so current_page 3 requests items from offset 30.
     */
    @Override
    public void getMoreRecommendList(final int businessId, final int current_page) {

        mMoreSubscription = getServerTime()
                .flatMap(new Func1<GetServerTimeResp, Observable<LiveSearchList>>() {
                    @Override
                    public Observable<LiveSearchList> call(GetServerTimeResp getServerTimeResp) {
                        serverTime = getServerTimeResp.getServer_time();
                        return getRecommendListData(businessId, current_page * PAGE_SIZE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<LiveSearchList>() {
                    @Override
                    public void call(LiveSearchList listData) {
                        // New items are appended together with the server time stored by this
                        // request.
                        mView.addListData(listData.items, serverTime);

                        // Fewer than PAGE_SIZE items, including an empty page, means the end has
                        // been reached.
                        if (listData.items.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On failure the view shows the error and stops paging; there is no
                        // refresh indicator to clear here.
                        mView.error(throwable);
                        mView.setNoMoreData();
                    }
                });
    }

    /**
     * Fetches one page of recommended items at offset, converts each item's content to its typed
     * form and marks booked live broadcasts, all as one observable that emits the adjusted list.
     */
    private Observable<LiveSearchList> getRecommendListData(int businessId, final int offset) {
        return new GetRecommendListDao(businessId)
                .get(offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<LiveSearchList, Observable<LiveSearchList>>() {
                    @Override
                    public Observable<LiveSearchList> call(final LiveSearchList liveSearchList) {
                        // A null or empty page skips both the conversion and the lookup and is
                        // emitted as is.
                        if (liveSearchList == null || liveSearchList.items == null || liveSearchList.items.size() == 0) {
                            return Observable.create(new Observable.OnSubscribe<LiveSearchList>() {
                                @Override
                                public void call(Subscriber<? super LiveSearchList> subscriber) {
                                    subscriber.onNext(liveSearchList);
                                    subscriber.onCompleted();
                                }
                            });
                        }

                        // business_type 1 is a live broadcast, 2 is a replay
                        for (LiveSearchBean data : liveSearchList.items) {
                            try {
                                // Content is serialized back to JSON and re-parsed into
                                // VideoLiveBroadcast or ReplayEntity according to business_type;
                                // other types keep their original content. A parse failure is
                                // printed, and that item keeps its unconverted content.
                                String content = JsonUtils.obj2json(data.content);
                                if (data.business_type == 1) {
                                    VideoLiveBroadcast videoLiveBroadcast = JsonUtils.json2pojo(content, VideoLiveBroadcast.class);
                                    data.setContent(videoLiveBroadcast);
                                }
                                if (data.business_type == 2) {
                                    ReplayEntity replayEntity = JsonUtils.json2pojo(content, ReplayEntity.class);
                                    data.setContent(replayEntity);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        return Observable.just(liveSearchList)
                                .flatMapIterable(new Func1<LiveSearchList, Iterable<LiveSearchBean>>() {
                                    @Override
                                    public Iterable<LiveSearchBean> call(LiveSearchList liveSearchList) {
                                        return liveSearchList.items;
                                    }
                                })
                                .map(new Func1<LiveSearchBean, Integer>() {
                                    @Override
                                    public Integer call(LiveSearchBean liveSearchBean) {
                                        // One id per item goes into the booking request, in item
                                        // order: the bid for converted live items and 0 for
                                        // everything else. A replay, a live item with bid 12 and
                                        // another replay therefore send [0, 12, 0].
                                        Integer item = new Integer(0);
                                        if (liveSearchBean.business_type == 1) {
                                            if (liveSearchBean.content instanceof VideoLiveBroadcast) {
                                                VideoLiveBroadcast liveBroadcast = (VideoLiveBroadcast) liveSearchBean.content;
                                                item = liveBroadcast.getBid();
                                            }
                                        }
                                        return item;
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<Integer>, Observable<MyAppointBroadcastResp>>() {
                                    @Override
                                    public Observable<MyAppointBroadcastResp> call(List<Integer> integers) {
                                        MyAppointBroadcastDao dao = new MyAppointBroadcastDao();
                                        MyAppointBroadcastReq req = new MyAppointBroadcastReq(integers);
                                        return dao.getObservable(req);
                                    }
                                })
                                .map(new Func1<MyAppointBroadcastResp, LiveSearchList>() {
                                    @Override
                                    public LiveSearchList call(MyAppointBroadcastResp myAppointBroadcastResp) {

                                        // For each live item whose content was converted, the flag
                                        // is cleared and set again only when a returned id equals
                                        // its bid. Replays and unconverted items are left
                                        // untouched, and with no returned ids no flag changes.
                                        for (LiveSearchBean liveSearchBean : liveSearchList.items) {
                                            for (int reply : myAppointBroadcastResp.getItems()) {
                                                if (liveSearchBean.business_type == 1) {
                                                    if (liveSearchBean.content instanceof VideoLiveBroadcast) {
                                                        VideoLiveBroadcast liveBroadcast = (VideoLiveBroadcast) liveSearchBean.content;
                                                        liveBroadcast.setSubscribe(false);
                                                        if (reply == liveBroadcast.getBid()) {
                                                            liveBroadcast.setSubscribe(true);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        return liveSearchList;
                                    }
                                })
                                .retry(new Retry(3))
                                .subscribeOn(Schedulers.io());
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Cancels only subscriptions that are still active; either may be null if its kind of load
        // never started.
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }
    }
}
