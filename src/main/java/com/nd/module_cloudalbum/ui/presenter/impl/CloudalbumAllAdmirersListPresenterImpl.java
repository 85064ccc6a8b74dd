/*
 * Loads the list of users who praised an album and hands it to the view. Both loading methods wrap
 * a blocking PraiseDomain.getPraiseList call in Observable.create, pass it through
 * RxUtil.applySchedulers, and deliver the ResultGetPraise to View.refreshMoreAdmirers. A
 * ResourceException is logged and becomes a toast built by ExceptionUtils. Every subscription goes
 * into the one CompositeSubscription made in the constructor, which onDestroy clears and
 * unsubscribes, so onDestroy must be the last call on an instance.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.domain.pilot.PraiseDomain;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPraise;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumAllAdmirersListPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumAllAdmirersListPresenterImpl implements CloudalbumAllAdmirersListPresenter {
    private final View               mView;
    private String                   mBizContextId;
    private CompositeSubscription    mCompositeSubscription;

    /**
     * Page size that refreshAdmirersData passes with startIndex to getPraiseList;
     * getAllAdmirersData passes no size.
     */
    public static final int   MORE_ITEM_SHOW        = 20;

    /**
     * 构造方法
     *
     * @param view
     *            cloudalbum admirers list view
     * @param bizContextId
     *            biz context id
     */
    public CloudalbumAllAdmirersListPresenterImpl(View view, String bizContextId) {
        mView = view;
        mBizContextId = bizContextId;
        // The field is still null at this point, so the composite returned by the helper is the
        // one that every later load adds to and that onDestroy releases.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed( mCompositeSubscription );
        if (Boolean.FALSE) {
            System.out.println( Hack.class );
        }
    }

    @Override
    public void getAllAdmirersData(final String albumId) {
        // Unpaged load: only the album id, owner and context go to the domain call, yet the result
        // reaches the same refreshMoreAdmirers as the paged refresh.
        Subscription sub = Observable.create( new Observable.OnSubscribe() {
            {
                if (Boolean.FALSE) {
                    System.out.println( Hack.class );
                }
            }

            @Override
            public void call(Object o) {
                loadAdmirers( (Subscriber) o );
            }

            public void loadAdmirers(Subscriber iSubscriber) {
                try {
                    // The owner is read from the view inside the subscribe callback, so it
                    // reflects the view's state when the request runs, not when the method was
                    // called.
                    iSubscriber.onNext( PraiseDomain.getPraiseList( albumId, mView.getAlbumOwner(), mBizContextId ) );
                } catch (ResourceException e) {
                    Log.e( "CloudalbumAllAdmirersL", "Exception: ", e );
                    iSubscriber.onError( e );
                }
            }
        } ).compose( RxUtil.applySchedulers() )
                .subscribe( new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println( Hack.class );
                        }
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onNext(Object result) {
                        showAdmirers( (ResultGetPraise) result );
                    }

                    public void showAdmirers(ResultGetPraise resultGetPraise) {
                        // Same view callback as the paged load; the view cannot tell the two
                        // results apart.
                        mView.refreshMoreAdmirers( resultGetPraise );
                    }

                    @Override
                    public void onError(Throwable e) {
                        // cloudalbum_portrait_love_failed is the fallback resource handed to
                        // ExceptionUtils along with the error.
                        String errMsg = ExceptionUtils.getExceptionMessage( e, R.string.cloudalbum_portrait_love_failed );
                        mView.toast( errMsg );
                    }

                } );
        mCompositeSubscription.add( sub );
    }

    @Override
    public void refreshAdmirersData(final String astronomyId, final int startIndex) {
        Subscription sub = Observable.create( new Observable.OnSubscribe() {
            {
                if (Boolean.FALSE) {
                    System.out.println( Hack.class );
                }
            }

            @Override
            public void call(Object o) {
                loadAdmirers( (Subscriber) o );
            }

            public void loadAdmirers(Subscriber iSubscriber) {
                try {
                    // The page starts at startIndex and holds at most MORE_ITEM_SHOW entries; for
                    // example, startIndex 40 asks for up to 20 entries starting at 40.
                    iSubscriber.onNext( PraiseDomain.getPraiseList( astronomyId, startIndex, MORE_ITEM_SHOW, mView.getAlbumOwner(), mBizContextId ) );
                } catch (ResourceException e) {
                    Log.e( "CloudalbumAllAdmirersL", "Exception: ", e );
                    iSubscriber.onError( e );
                }
            }

        } ).compose( RxUtil.applySchedulers() )
                .subscribe( new Subscriber() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println( Hack.class );
                        }
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onNext(Object result) {
                        showAdmirers( (ResultGetPraise) result );
                    }

                    public void showAdmirers(ResultGetPraise resultGetPraise) {
                        mView.refreshMoreAdmirers( resultGetPraise );
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is shown to the user so a failed refresh is reported.
                        String errMsg = ExceptionUtils.getExceptionMessage( e, R.string.cloudalbum_portrait_love_failed );
                        mView.toast( errMsg );
                    }
                } );
        mCompositeSubscription.add( sub );
    }

    @Override
    public void onDestroy() {
        // clear unsubscribes any pending loads so their callbacks no longer reach a destroyed
        // view; the final unsubscribe then makes the composite unsubscribe anything added to it
        // later.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
        mCompositeSubscription.unsubscribe();
    }

}
