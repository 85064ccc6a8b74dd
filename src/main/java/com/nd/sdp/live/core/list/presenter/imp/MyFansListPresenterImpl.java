/*
 * Loads the signed-in user's fans a page at a time and turns each fan into a list entry whose
 * nickname comes from the name cache. The fetch and the name lookups run on the io scheduler, and
 * results are delivered on the main thread. A refresh and a load-more each keep their own
 * subscription; each is cancelled before it is reissued and again in onDestroy. Following a fan
 * back, or undoing it, calls the follow dao and reports the change to the view.
 */
package com.nd.sdp.live.core.list.presenter.imp;

import com.nd.sdp.live.core.list.bean.FollowAnchorsList;
import com.nd.sdp.live.core.list.dao.FollowsOperationDao;
import com.nd.sdp.live.core.list.dao.GetMyFansListDao;
import com.nd.sdp.live.core.list.presenter.IMyFansListPresenter;
import com.nd.sdp.live.core.play.entity.ConcernAnchorListEntity;
import com.nd.sdp.live.core.play.entity.SimpleAnchor;
import com.torsavio.smartbaseutils.uc.NameCache;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的粉丝: the users who follow me, a page at a time with their names; following one of them back
 * (or no longer) from the list.
 */
public class MyFansListPresenterImpl implements IMyFansListPresenter {

    /**
     * Page length; it sets both the request limit and the short-page test that ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private final IMyFansListPresenter.View mView;
    /**
     * Held so a new refresh can cancel an older one still running.
     */
    private Subscription mDataSubscription;
    /**
     * Held separately so a refresh doesn't cancel a pending load-more, and the other way round.
     */
    private Subscription mMoreSubscription;

    public MyFansListPresenterImpl(IMyFansListPresenter.View view) {
        mView = view;
    }

    @Override
    public void getFollowAnchorList() {
        // Cancels an earlier refresh so its late result can't overwrite this one.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mView.setRefreshing();
        // Offset 0 always restarts from the first fan.
        mDataSubscription = fans(0).subscribe(new Action1<List<ConcernAnchorListEntity>>() {
            @Override
            public void call(List<ConcernAnchorListEntity> list) {
                mView.refreshComplete();
                mView.setListData(list);
                // A page shorter than 10 means the server has no more. A last page of exactly 10
                // leaves paging on, and the next call returns an empty list that then ends it.
                if (list.size() < PAGE_SIZE) {
                    mView.setNoMoreData();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error is shown first, then the spinner is stopped, so a failed refresh
                // doesn't leave it spinning.
                mView.error(throwable);
                mView.refreshComplete();
            }
        });
    }

    @Override
    public void getMoreFollowAnchorList(int current_page) {
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        // The offset is current_page times 10: page 1 asks from the 10th fan, page 3 from the
        // 30th.
        mMoreSubscription = fans(current_page * PAGE_SIZE).subscribe(new Action1<List<ConcernAnchorListEntity>>() {
            @Override
            public void call(List<ConcernAnchorListEntity> list) {
                mView.addListData(list);
                if (list.size() < PAGE_SIZE) {
                    mView.setNoMoreData();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // No refreshComplete here, because load-more never set the refreshing state.
                mView.error(throwable);
            }
        });
    }

    /**
     * Fetches one page at the offset and maps it to entries. The map comes before observeOn, so
     * the blocking name lookups stay off the main thread.
     */
    private Observable<List<ConcernAnchorListEntity>> fans(int offset) {
        return new GetMyFansListDao().get(offset, PAGE_SIZE)
                .map(new Func1<FollowAnchorsList, List<ConcernAnchorListEntity>>() {
                    @Override
                    public List<ConcernAnchorListEntity> call(FollowAnchorsList fans) {
                        List<ConcernAnchorListEntity> list = new ArrayList<>();
                        for (SimpleAnchor fan : fans.items) {
                            ConcernAnchorListEntity entity = new ConcernAnchorListEntity();
                            entity.getConcernDetailedAnchorListEntity().setUser_id(fan.getUser_id());
                            String name;
                            try {
                                // Blocking lookup of the display name by the id as text.
                                name = NameCache.instance.getUserNickNameSync(String.valueOf(fan.getUser_id()));
                            } catch (Exception e) {
                                // When the lookup throws, the id itself is shown as the name, so
                                // one failure doesn't fail the whole page.
                                name = String.valueOf(fan.getUser_id());
                            }
                            entity.getConcernDetailedAnchorListEntity().setNickName(name);
                            list.add(entity);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** type is the fan's follow status as the list shows it (0, 2: not followed back; 1, 3: followed back). */
    @Override
    public void batchCancelFollowAnchors(final int type, final long user_id) {
        // The subscription isn't kept, so onDestroy doesn't cancel it. On success, type and
        // user_id go back to the view so it can update that fan's row.
        new FollowsOperationDao(type, 0, user_id).getObservable(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object resp) {
                        mView.afterBatchCancelFollowAnchors(type, user_id);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.error(throwable);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Both subscriptions are cancelled, so no callback reaches the view after destroy.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
    }
}
