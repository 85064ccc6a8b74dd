/*
 * Loads a user's works list page by page for a view, marking which video live broadcasts the user
 * has already booked. getWorksList fetches the first page and getMoreWorksList appends later
 * pages, and both go through getListData. getListData first requests the server time, then the
 * page, then converts each item's content by business type and asks for booking status in one
 * batched request. The server time is kept in a field and passed to the view with every batch.
 * onDestroy should be called when the view goes away, so that both in-flight requests are
 * cancelled.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.SmartLiveComponent;
import com.nd.sdp.live.core.base.dao.Retry;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.list.bean.LiveSearchBean;
import com.nd.sdp.live.core.list.bean.LiveSearchList;
import com.nd.sdp.live.core.list.dao.LiveWorksDao;
import com.nd.sdp.live.core.list.dao.MyAppointBroadcastDao;
import com.nd.sdp.live.core.list.dao.req.MyAppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.MyAppointBroadcastResp;
import com.nd.sdp.live.core.list.presenter.IWorksListPresenter;
import com.nd.sdp.live.core.mmyzone.dao.GetServerTimeDao;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WorksListPresenterImpl implements IWorksListPresenter {
    /**
     * Page size used both as the request limit and as the threshold below which a returned page is
     * treated as the last one.
     */
    public static final int PAGESIZE = 10;

    private IWorksListPresenter.View mView;

    private String user_id;

    /**
     * Subscription for the first-page load, kept so a new refresh or onDestroy can cancel it.
     */
    private Subscription mDataSubscription;
    /**
     * Subscription for the next-page load, tracked separately so paging and refreshing can be
     * cancelled independently.
     */
    private Subscription mMoreSubscription;

    /**
     * Last server time received in getListData; the success callbacks read it after the list
     * arrives, so the view gets the value from the most recent server-time response.
     */
    private long serverTime = 0;

    public WorksListPresenterImpl(String user_id, IWorksListPresenter.View view) {
        this.user_id = user_id;
        mView = view;
    }


    @Override
    public void getWorksList(String user_id) {

        // Cancels any earlier refresh so an older, slower response cannot overwrite the list after
        // this one.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }

        mView.setRefreshing();

        // Always requests offset 0, so a refresh replaces the list with the first PAGESIZE items.
        mDataSubscription = getListData(user_id, 0, PAGESIZE)
                .flatMap(new Func1<LiveSearchList, Observable<List<LiveSearchBean>>>() {
                    @Override
                    public Observable<List<LiveSearchBean>> call(LiveSearchList liveSearchList) {
                        // A null response, null items or an empty page all become an empty list,
                        // so the subscriber never gets null and the size check below marks the
                        // list as ended.
                        if (liveSearchList != null && liveSearchList.items!=null && liveSearchList.items.size() > 0) {
                            return Observable.just(liveSearchList.items);
                        } else {
                            List<LiveSearchBean> list = new ArrayList<LiveSearchBean>();
                            return Observable.just(list);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LiveSearchBean>>() {
                    @Override
                    public void call(List<LiveSearchBean> liveSearchBeen) {
                        mView.refreshComplete();
                        mView.setListData(liveSearchBeen,serverTime);

                        // A short page means the end was reached, e.g. 7 items < 10 stops further
                        // paging; a page of exactly 10 still allows one more request, which may
                        // come back empty.
                        if (liveSearchBeen.size() < PAGESIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the view is told to stop paging and to end the refresh
                        // indicator, so it does not stay spinning.
                        throwable.printStackTrace();
                        mView.error(throwable);
                        mView.setNoMoreData();
                        mView.refreshComplete();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Also reached when the device is offline, because getListData then
                        // completes without emitting, and this is the only view call made in that
                        // case.
                        mView.refreshComplete();
                    }
                });

    }

    @Override
    public void getMoreWorksList(String user_id, int current_page) {

        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }

        // Offset is page times size, e.g. current_page 2 gives offset 20 and fetches items 20 to
        // 29.
        mMoreSubscription = getListData(user_id, current_page * PAGESIZE, PAGESIZE)
                .flatMap(new Func1<LiveSearchList, Observable<List<LiveSearchBean>>>() {
                    @Override
                    public Observable<List<LiveSearchBean>> call(LiveSearchList liveSearchList) {
                        if (liveSearchList != null && liveSearchList.items!=null && liveSearchList.items.size() > 0) {
                            return Observable.just(liveSearchList.items);
                        } else {
                            List<LiveSearchBean> list = new ArrayList<LiveSearchBean>();
                            return Observable.just(list);

                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LiveSearchBean>>() {
                    @Override
                    public void call(List<LiveSearchBean> liveSearchBeen) {
                        // Appends instead of replacing. There is no completion handler here, so an
                        // offline call leaves the view unchanged.
                        mView.addListData(liveSearchBeen,serverTime);

                        if (liveSearchBeen.size() < PAGESIZE) {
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
    public void onDestroy() {
        // Both subscriptions are checked and cancelled so that no callback reaches the view after
        // it is destroyed.
        if(mDataSubscription != null && !mDataSubscription.isUnsubscribed()){
            mDataSubscription.unsubscribe();
        }
        if(mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()){
            mMoreSubscription.unsubscribe();
        }
    }

    /**
     * Builds the chain from server time to works page to booking status. When the device is
     * online, this method also subscribes once to the server-time request only to report its
     * errors.
     */
    private Observable<LiveSearchList> getListData(final String user_id, final int offset, final int pageSize) {
        NetworkChecker networkChecker = new NetworkChecker(SmartLiveSDPManager.getAppContext());
        if (!networkChecker.isOnline(SmartLiveSDPManager.getAppContext())) {
            // Offline: the user is shown a reminder and an observable is returned that completes
            // with no items and no error.
            RemindUtils.instance.showMessage(SmartLiveComponent.getComponentContext(),
                    R.string.live_remind_net_is_off_line);

            Observable observable;
            observable = Observable.create(new Observable.OnSubscribe<LiveSearchList>() {
                @Override
                public void call(Subscriber<? super LiveSearchList> subscriber) {
                    subscriber.onCompleted();
                }
            });
            return observable;
        }

        GetServerTimeDao getServerTimeDao = new GetServerTimeDao();
        Observable<GetServerTimeResp> getServerTimeRespObservable = getServerTimeDao.getObservable(null);
        // This subscription only shows a reminder when the error is a DaoException with status
        // code 1002, which shows the request-timeout message. Its data is ignored, because the
        // chain below subscribes to the same observable again.
        getServerTimeRespObservable.subscribe(new Subscriber<GetServerTimeResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof DaoException && ((DaoException) e).getStatus().getCode() == 1002) {
                    RemindUtils.instance.showMessage(SmartLiveComponent
                                    .getComponentContext(),
                            R.string.live_remind_net_request_timeout);
                }
            }

            @Override
            public void onNext(GetServerTimeResp getServerTimeResp) {

            }
        });

        return getServerTimeRespObservable.flatMap(new Func1<GetServerTimeResp, Observable<LiveSearchList>>() {
            @Override
            public Observable<LiveSearchList> call(GetServerTimeResp getServerTimeResp) {
                // Stored before the page is fetched, so the value is set by the time the view
                // callbacks read it.
                serverTime = getServerTimeResp.getServer_time();

                // The page is fetched on an io thread and then delivered on the main thread, so
                // the content conversion and the id mapping below run on the main thread.
                return new LiveWorksDao(user_id).get(offset,pageSize)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<LiveSearchList, Observable<LiveSearchList>>() {
                            @Override
                            public Observable<LiveSearchList> call(final LiveSearchList liveSearchList) {

                                // Empty or missing pages skip the conversion and the booking
                                // lookup and pass through unchanged, possibly as null.
                                if (liveSearchList == null || liveSearchList.items == null || liveSearchList.items.size() == 0) {
                                    return Observable.just(liveSearchList);
                                }

                                for (LiveSearchBean liveSearchBean : liveSearchList.items) {
                                    try {
                                        // Content is turned back into JSON and parsed into a
                                        // concrete class: business_type 1 becomes
                                        // VideoLiveBroadcast and 2 becomes ReplayEntity. Other
                                        // types keep their content as it was.
                                        String json = JsonUtils.obj2json(liveSearchBean.content);
                                        if (liveSearchBean.business_type == 1) {
                                            VideoLiveBroadcast videoLiveBroadcast = JsonUtils.json2pojo(json, VideoLiveBroadcast.class);
                                            liveSearchBean.setContent(videoLiveBroadcast);
                                        } else if (liveSearchBean.business_type == 2) {
                                            ReplayEntity replayEntity = JsonUtils.json2pojo(json,ReplayEntity.class);
                                            liveSearchBean.setContent(replayEntity);
                                        }
                                    } catch (IOException e) {
                                        // A parse failure only leaves that item's content
                                        // unconverted. The item stays in the list and is later
                                        // treated as a non-video item.
                                        e.printStackTrace();
                                    }
                                }

                                // Builds one id per item, in list order, and sends them all in a
                                // single booking request.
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
                                                // The instanceof check skips video items whose
                                                // conversion failed. These, like all non-video
                                                // items, contribute 0 to the request, so the id list
                                                // is as long as the page.
                                                if (liveSearchBean.business_type == 1 && liveSearchBean.content instanceof VideoLiveBroadcast) {
                                                    return ((VideoLiveBroadcast) liveSearchBean.content).getBid();
                                                } else {
                                                    return new Integer(0);
                                                }
                                            }
                                        })
                                        .toList()
                                        .flatMap(new Func1<List<Integer>, Observable<MyAppointBroadcastResp>>() {
                                            @Override
                                            public Observable<MyAppointBroadcastResp> call(List<Integer> integers) {
                                                // One request carries the ids of the whole page,
                                                // e.g. a page of 10 items sends 10 ids, including
                                                // the 0 placeholders.
                                                MyAppointBroadcastDao myAppointBroadcastDao = new MyAppointBroadcastDao();
                                                MyAppointBroadcastReq req = new MyAppointBroadcastReq(integers);
                                                return myAppointBroadcastDao.getObservable(req);
                                            }
                                        })
                                        .map(new Func1<MyAppointBroadcastResp, LiveSearchList>() {
                                            @Override
                                            public LiveSearchList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                                // Each bean is checked against the ids returned by
                                                // the booking request to set its subscribe flag.
                                                for (LiveSearchBean liveSearchBean : liveSearchList.items) { // 列表中每个bean


                                                    //设置是否已预约
                                                    for (int reqId : myAppointBroadcastResp.getItems()) { // 请求返回的bid列表

                                                        //过滤不是视频直播频道的bean
                                                        if (liveSearchBean.business_type != 1 || !(liveSearchBean.content instanceof VideoLiveBroadcast)) {
                                                            // Non-video beans are skipped on every pass, so
                                                            // their content is never touched.
                                                            continue;
                                                        }
                                                        VideoLiveBroadcast videoLiveBroadcast = (VideoLiveBroadcast) liveSearchBean.content;
                                                        // The flag is cleared before the comparison, so a
                                                        // video item ends up false unless a returned id
                                                        // matches its bid. If the response has no ids, this
                                                        // loop body never runs and every flag stays as
                                                        // parsed.
                                                        videoLiveBroadcast.setSubscribe(false);

                                                        if (reqId != videoLiveBroadcast.getBid()) { // bid不相同则跳过
                                                            continue;
                                                        }
                                                        // A match sets the flag, and break keeps a later
                                                        // non-matching id from clearing it again, e.g.
                                                        // returned ids [5, 9] and bid 5 leave it true.
                                                        videoLiveBroadcast.setSubscribe(true);

                                                        break;
                                                    }
                                                }

                                                // Returns the same list object that came from the
                                                // dao, now with converted content and booking flags
                                                // set.
                                                return liveSearchList;
                                            }
                                        })
                                        .retry(new Retry(3));

                            }
                        });
            }
        });
    }
}
