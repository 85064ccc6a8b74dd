/*
 * start shows loading and asks the gateway for the user's PK figures. On success it passes them to
 * the view and then calls onRefreshing, which asks for random opponents, clears loading and hands
 * them to the view. Both requests run on the provider's io scheduler and report on its ui
 * scheduler. Every subscription goes into one CompositeSubscription that unSubscribe clears.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Reads the user's PK figures, then opponents at random, from the PK gateway.
 */
class PkRandomMatchPresenter implements PkRandomMatchContract.Presenter {

    private final DataLayer.PkGatewayService mPkGatewayService;
    private final PkRandomMatchContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final String mPkId;
    /**
     * clear unsubscribes all held requests but, unlike unsubscribe, leaves the composite usable.
     * This lets start or onRefreshing add new requests afterwards.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    PkRandomMatchPresenter(DataLayer.PkGatewayService pkGatewayService, PkRandomMatchContract.View view,
                           BaseSchedulerProvider schedulerProvider, String pkId) {
        mPkGatewayService = pkGatewayService;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mPkId = pkId;
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        mSubscriptions.add(mPkGatewayService.getPkUser(mPkId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<PkUser>() {
                    @Override
                    public void call(PkUser pkUser) {
                        mView.setPkUser(pkUser);
                        // Opponents are requested only after the user's figures arrived, and
                        // loading stays on until they come.
                        onRefreshing();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // When the figures fail, opponents are never requested, so loading is
                        // switched off here.
                        mView.setLoadingIndicator(false);
                        mView.showErrorIndicator(throwable);
                    }
                }));
    }

    @Override
    public void onRefreshing() {
        mSubscriptions.add(mPkGatewayService.getRandomUsers(mPkId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<List<PkRandomUser>>() {
                    @Override
                    public void call(List<PkRandomUser> pkRandomUsers) {
                        // Loading is switched off before the list is handed over. Each later
                        // onRefreshing call sends a new batch the same way.
                        mView.setLoadingIndicator(false);
                        mView.addHistoryList(pkRandomUsers);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setLoadingIndicator(false);
                        mView.showErrorIndicator(throwable);
                    }
                }));
    }

    @Override
    public void unSubscribe() {
        // Called with the view going away, so no callback reaches it after this point.
        mSubscriptions.clear();
    }
}
