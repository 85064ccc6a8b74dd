/*
 * Loads the current user's followed anchors in pages of ten and lets the screen unfollow several
 * at once. Each page is fetched through GetFollowAnchorsListDao, then getConcernAnchorListEntity
 * looks up every anchor's profile on an IO thread to fill in display name and signature, and the
 * result reaches the View on the main thread. First-page and next-page loads keep separate
 * subscriptions, so a refresh and a load-more can run side by side, and a repeated call of the
 * same kind cancels its earlier request. onDestroy must be called to stop both.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.bean.FollowAnchorsList;
import com.nd.sdp.live.core.list.dao.BatchCancelConcernAnchorsDao;
import com.nd.sdp.live.core.list.dao.GetFollowAnchorsListDao;
import com.nd.sdp.live.core.list.dao.req.BatchCancelConcernAnchorsReq;
import com.nd.sdp.live.core.list.dao.resp.BatchCancelConcernAnchorsResp;
import com.nd.sdp.live.core.list.presenter.IFollowAnchorListPresenter;
import com.nd.sdp.live.core.play.entity.ConcernAnchorListEntity;
import com.nd.sdp.live.core.play.entity.SimpleAnchor;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 关注主播
 *
 */
public class FollowAnchorListPresenterImpl implements IFollowAnchorListPresenter {

    private long owner_id ;
    private IFollowAnchorListPresenter.View mView;
    /**
     * Subscription for the first-page load; it is replaced on every refresh and cancelled by
     * onDestroy.
     */
    private Subscription mDataSubscription;
    /**
     * Subscription for the next-page load, kept apart from mDataSubscription so that loading more
     * does not cancel a refresh.
     */
    private Subscription mMoreSubscription;
    /**
     * Items requested per page; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;


    public FollowAnchorListPresenterImpl(IFollowAnchorListPresenter.View view) {
          mView=view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getFollowAnchorList() {
        // Cancel any refresh still running so that an older response cannot overwrite the new
        // list.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        // Offset 0 always starts from the first page; each raw page is flat-mapped into display
        // entities before reaching the main thread.
        mDataSubscription = getSimpleAnchor(0)
                .flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
                         {
                             if (Boolean.FALSE) {
                                 System.out.println(Hack.class);
                             }
                         }

                         @Override
                         public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsList) {
                             return FollowAnchorListPresenterImpl.this.getConcernAnchorListEntity(followAnchorsList);
                         }
                     }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ConcernAnchorListEntity>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<ConcernAnchorListEntity> concernAnchorListEntities) {
                        // Stop the refresh indicator before replacing the list; setListData drops
                        // whatever was shown before.
                        mView.refreshComplete();
                        mView.setListData(concernAnchorListEntities);
                        //判断是否已经获取了全部数据
                        if (concernAnchorListEntities.size() < PAGE_SIZE) {
                            // The size counted here is the number of entities built, so an anchor
                            // whose profile lookup threw is not counted; for example, 10 requested
                            // and 7 built sets no-more-data.
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        Throwable e = throwable;
                        e.printStackTrace();
                        mView.error(e);
                        // A failed refresh also marks no more data, so load-more stays off until
                        // the next successful refresh.
                        mView.setNoMoreData();
                        mView.refreshComplete();
                    }
                });

    }

    @Override
    public void getMoreFollowAnchorList(int current_page) {
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        // Offset grows by whole pages: current_page 2 gives offset 20, so the request asks for
        // items 20 through 29.
        mMoreSubscription = getSimpleAnchor(current_page * PAGE_SIZE)
                .flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsList) {
                        return FollowAnchorListPresenterImpl.this.getConcernAnchorListEntity(followAnchorsList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ConcernAnchorListEntity>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<ConcernAnchorListEntity> concernAnchorListEntities) {
                        // Appends to the shown list rather than replacing it; refreshComplete is
                        // not called on this path.
                        mView.addListData(concernAnchorListEntities);
                        if (concernAnchorListEntities.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // On a failed next-page load the error is shown and paging stops, but the
                        // list already shown stays as it is.
                        Throwable e = throwable;
                        e.printStackTrace();
                        mView.error(e);
                        mView.setNoMoreData();
                    }
                });
    }



    @Override
    public void batchCancelFollowAnchors(List<Long> list) {
        // All ids in the list go out in one request; the subscription is not stored, so onDestroy
        // does not cancel it and the View callback can still arrive after the screen is gone.
        BatchCancelConcernAnchorsReq batchCancelConcernAnchorsReq = new BatchCancelConcernAnchorsReq(list);
        new BatchCancelConcernAnchorsDao().getObservable(batchCancelConcernAnchorsReq)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<BatchCancelConcernAnchorsResp>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(BatchCancelConcernAnchorsResp batchCancelConcernAnchorsResp) {
                // The response body is not read; the View only learns that the call succeeded and
                // decides how to refresh itself.
                mView.afterBatchCancelFollowAnchors();
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                Throwable e = throwable;
                e.printStackTrace();
                mView.error(e);
            }
        });
    }

    /**
     * Each subscription is checked and cancelled on its own, because either one may never have
     * been started.
     */
    @Override
    public void onDestroy() {
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }

    }


    /**
     * Only the raw page of user ids and bids is fetched here; names are added later by
     * getConcernAnchorListEntity.
     */
    private Observable<FollowAnchorsList> getSimpleAnchor(int offset) {
        return new GetFollowAnchorsListDao().get(offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    private Observable<List<ConcernAnchorListEntity>> getConcernAnchorListEntity(FollowAnchorsList followAnchorsList) {
        // Because the upstream already delivers on the main thread, subscribeOn(io) on this new
        // source moves the per-user profile lookups below onto an IO thread.
        return Observable.just(followAnchorsList).subscribeOn(Schedulers.io()).
                flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsList) {
                        List<ConcernAnchorListEntity> concernAnchorListEntities = new ArrayList<>();
                        // One entity is built per SimpleAnchor, in server order; user id and bid
                        // are set before any lookup, so they are present even when the profile is
                        // missing.
                        for (SimpleAnchor simpleAnchor : followAnchorsList.items) {
                            ConcernAnchorListEntity mConcernAnchorListEntity = new ConcernAnchorListEntity();
                            long user_id = simpleAnchor.getUser_id();
                            mConcernAnchorListEntity.getConcernDetailedAnchorListEntity().setUser_id(user_id);
                            mConcernAnchorListEntity.getConcernDetailedAnchorListEntity().setBid(simpleAnchor.getBid());
                            try {
                                UserInfo userInfo = Org.getIOrgManager().getUserInfo(user_id);
                                // With no profile, the entity is still listed but has no name or
                                // signature.
                                if (userInfo==null){
                                    concernAnchorListEntities.add(mConcernAnchorListEntity);
                                    continue;
                                }
                                String realName;
                                // Display name prefers the nickname, then the real name, and
                                // finally the numeric uid as text; for example, an empty nickname
                                // and an empty real name with uid 1001 give "1001".
                                if (TextUtils.isEmpty(userInfo.getNickName())) {
                                    realName=userInfo.getRealName();
                                } else {
                                    realName=userInfo.getNickName();
                                }
                                if (TextUtils.isEmpty(realName)){
                                    realName=""+userInfo.getUid();
                                }
                                mConcernAnchorListEntity.getConcernDetailedAnchorListEntity().setNickName(realName);
                                mConcernAnchorListEntity.getConcernDetailedAnchorListEntity().setSignature(userInfo.getSignature());
                                concernAnchorListEntities.add(mConcernAnchorListEntity);
                            } catch (OrgException e) {
                                e.printStackTrace();
                            } catch (DaoException e) {
                                e.printStackTrace();
                            }
                        }
                        return Observable.just(concernAnchorListEntities);
                    }
                });
    }

}
