/*
 * Pages through one album's interaction photos, ten at a time, collecting them into a single list
 * that the view displays. mState is 0 when idle and 1 while a request is in flight; together with
 * mHasMore, it gates load-more requests, while mRequestOffset counts the photos already held.
 * refreshInteractionPhotos cancels outstanding requests, clears the list and offset and starts
 * again, while onDestroy only cancels.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.CloudalbumHttpRx;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumStatisticPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumStatisticPresenterImpl implements CloudalbumStatisticPresenter{

    private CloudalbumStatisticPresenter.View mView;
    /**
     * The same list instance is handed to the view after each page, so it grows in place and is
     * cleared only on refresh.
     */
    private List<PhotoExt> mPhotos = new ArrayList<>();
    private final AtomicInteger mState = new AtomicInteger(0);
    private final AtomicInteger mRequestOffset = new AtomicInteger(0);
    private final AtomicBoolean mHasMore = new AtomicBoolean(true);
    private CompositeSubscription mSubscriptions;
    private String mAlbumId;
    private AlbumOwner mAlbumOwner;
    private String mBizContextId;
    public CloudalbumStatisticPresenterImpl(CloudalbumStatisticPresenter.View view,String albumId,
                                            AlbumOwner albumOwner,String bizContextId){
        mView=view;
        mAlbumId=albumId;
        mAlbumOwner=albumOwner;
        this.mBizContextId=bizContextId;
    }

    @Override
    public void loadMoreInteractionPhotos(){
        // A page is requested only when more may exist and no request is running; otherwise the
        // view is told to stop its load-more state.
        if (mHasMore.get()&&mState.get()==0){
            requestPhotoExt();
        }else{
            mView.loadMore(false);
        }
    }
    private void freeSubscriber(){
        if (mSubscriptions!=null){
            mSubscriptions.unsubscribe();
            mSubscriptions=null;
        }
    }

    @Override
    public void refreshInteractionPhotos(){
        // Cancelling the old requests before resetting keeps a page from an earlier request from
        // being appended to the cleared list.
        freeSubscriber();
        mSubscriptions=new CompositeSubscription();

        if (mView!=null) mView.loading(true);
        requestReset();
        requestPhotoExt();
    }
    @Override
    public void onDestroy() {
        freeSubscriber();
    }
    private void requestPhotoExt(){
        mState.set(1);
        // The offset is the number of photos already held and the page size is 10; for example,
        // after pages of 10 and 7 the next request starts at offset 17.
        Subscription subscription=CloudalbumHttpRx.getInteractionPhotoExts(mAlbumId,null,mRequestOffset.get(),10,mAlbumOwner, mBizContextId).subscribe(new Subscriber<List<PhotoExt>>() {
            @Override
            public void onCompleted() {
                mView.loading(false);
                mState.set(0);
            }

            @Override
            public void onError(Throwable e) {
                mView.loading(false);
                mState.set(0);
                String tip = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_statistic_get_interaction_error);
                mView.errorToast( tip);
            }

            @Override
            public void onNext(List<PhotoExt> photoExts) {
                if(photoExts!=null&&!photoExts.isEmpty()){
                    mPhotos.addAll(photoExts);
                    mView.setPhotoExts(mPhotos);
                    // The offset follows the list size, not a page count, so a short page still
                    // advances it correctly.
                    mRequestOffset.set(mPhotos.size());
                }else{
                    // A null or empty page marks the end; mHasMore then stays false until the next
                    // refresh resets it.
                    mView.loadMore(false);
                    mHasMore.set(false);
                }
            }
        });

        // Recreates the composite when none exists, such as after onDestroy or when load-more runs
        // before any refresh.
        if (mSubscriptions==null)mSubscriptions=new CompositeSubscription();
        mSubscriptions.add(subscription);
    }

    private void requestReset(){
        mPhotos.clear();
        mRequestOffset.set(0);
        mHasMore.set(true);
    }
}
