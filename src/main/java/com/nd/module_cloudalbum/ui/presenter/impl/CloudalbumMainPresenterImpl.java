/*
 * Fetches the ERP selfie task status through CloudalbumHttpRx and passes each ResultGetTaskStatus
 * to the view's getErpSelfiesSuccess. It subscribes to the returned observable directly, with no
 * RxUtil.applySchedulers here, so callbacks run on whatever thread that observable uses.
 * Completion and errors are ignored. The subscription goes into a composite that onDestroy
 * releases.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.module_cloudalbum.sdk.http.CloudalbumHttpRx;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMainPresenter;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumMainPresenterImpl implements CloudalbumMainPresenter {
    private final View               mView;
    private String                   mBizContextId;
    private CompositeSubscription    mCompositeSubscription;

    /**
     * 构造方法
     *
     * @param view
     *            cloudalbum main view
     * @param bizContextId
     *            biz context id
     */
    public CloudalbumMainPresenterImpl(View view, String bizContextId) {
        mView = view;
        mBizContextId = bizContextId;
        // The field is null here; the helper's result is the composite that getErpSelfiesStatus
        // adds to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed( mCompositeSubscription );
        if (Boolean.FALSE) {
            System.out.println( Hack.class );
        }
    }

    @Override
    public void getErpSelfiesStatus() {
        Subscription sub = CloudalbumHttpRx.getErpSelfiesStatus( mBizContextId )
                .subscribe(new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println( Hack.class );
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    // A failed request produces no view callback, so the view gets no signal on
                    // error.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object result) {
                        showTaskStatus((ResultGetTaskStatus) result);
                    }

                    public void showTaskStatus(ResultGetTaskStatus status) {
                        mView.getErpSelfiesSuccess( status );
                    }
                });
        mCompositeSubscription.add( sub );
    }

    @Override
    public void onDestroy() {
        // Unsubscribes a pending status request so its result no longer reaches the view.
        RxUtil.unsubscribeIfNotNull( mCompositeSubscription );
    }
}
