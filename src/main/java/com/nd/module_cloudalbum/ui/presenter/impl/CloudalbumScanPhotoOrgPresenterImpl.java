/*
 * Loads interaction data for a list of photos and saves a single photo to the device gallery,
 * reporting progress and results to a view. Both operations wrap blocking work in
 * Observable.create and pass it through RxUtil.applySchedulers. Each adds its subscription to one
 * CompositeSubscription that onDestroy unsubscribes. getPhotoInteraction shows a loading indicator
 * and hides it when the request ends. downloadPhotoByCache records the download remotely when the
 * network is connected, then tries the synced-image gallery save and falls back to a local-file
 * save. The two share mView and mBizContextId but keep no state between calls.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumScanPhotoOrgPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumScanPhotoOrgPresenterImpl implements CloudalbumScanPhotoOrgPresenter {
    private static final String TAG = "PhotoScanPresenter";

    private final View mView;
    private String mBizContextId;
    /**
     * Collects every subscription started by this presenter; onDestroy unsubscribes them together.
     */
    private CompositeSubscription mSubscriptions;

    public CloudalbumScanPhotoOrgPresenterImpl(View view, String bizContextId) {
        this.mView = view;
        mBizContextId = bizContextId;
        mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes every request added to mSubscriptions, both interaction loads and
        // downloads.
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    public void getPhotoInteraction(final List<String> photoIds, final AlbumOwner owner) {
        // This loading indicator is dismissed in onCompleted and in onError.
        mView.loadingPhotoInteraction(R.string.cloudalbum_loading);

        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<PhotoInteraction>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<PhotoInteraction>> subscriber) {
                try {
                    // A null or empty result emits nothing, so the view gets neither the success
                    // nor the failure callback, only the loading dismissal from onCompleted.
                    List<PhotoInteraction> interactions = AlbumDomainService.getPhotoInteractions(photoIds, owner, mBizContextId);
                    if(null != interactions && !interactions.isEmpty()) {
                        subscriber.onNext(interactions);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "getPhotoInteraction Exception: ", e);
                    subscriber.onError(e);
                }
                // onCompleted follows onError too, but the subscriber has already ended, so the
                // loading dismissal after a failure runs from onError.
                subscriber.onCompleted();
            }
        })
        .compose(RxUtil.<List<PhotoInteraction>>applySchedulers())
        .subscribe(new Subscriber<List<PhotoInteraction>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                mView.dismissLoadingPhotoInteraction();
            }

            @Override
            public void onError(Throwable e) {
                // Failure hides the indicator first and then notifies the view; no message is
                // shown here.
                mView.dismissLoadingPhotoInteraction();
                mView.gotPhotoInteractionFailure();
            }

            @Override
            public void onNext(List<PhotoInteraction> infoList) {
                handlePhotoInteractions(infoList);
            }

            private void handlePhotoInteractions(List<PhotoInteraction> infoList) {
                mView.gotPhotoInteractionSuccess(infoList);
            }
        });

        mSubscriptions.add(subscription);
    }

    @Override
    public void downloadPhotoByCache(final Photo photo) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // success starts false and stays false for a null photo or an empty photo id; that
                // false later shows the no-network toast.
                boolean success = false;
                Context context = mView.getContext();
                // The current IM user id, as a string, is passed to the synced-image save as the
                // dialog id, together with the album directory name and the business context.
                String dialogId = String.valueOf(ImUtil.getCurrentUid());
                String path = CloudalbumAppUtil.getAlbumDirName();
                try {
                    if (photo == null || TextUtils.isEmpty(photo.getPhotoId())) {
                        success = false;
                    } else {
                        if (CommonUtils.isNetworkConnected(context)) {
                            //每次点击下载就记录下动态
                            AlbumDomainService.recordPhotoDownload(photo.getPhotoId(), mView.getAlbumOwner(), mBizContextId);
                        }

                        // The synced-image save is tried first. Only when it returns false is the
                        // photo saved through LocalFileUtil, with the same album directory and the
                        // album owner.
                        success = SyncUtil.saveSyncedImageToGallery(context, photo, true, dialogId, path, mBizContextId);
                        if (!success) {
                            success = LocalFileUtil.saveImageToGallery(photo, false, CloudalbumAppUtil.getAlbumDirName(), mView.getAlbumOwner());
                        }
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "downloadPhotoByCache Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(success);
                subscriber.onCompleted();
            }
        })
        .compose(RxUtil.<Boolean>applySchedulers())
        .subscribe(new Subscriber<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                // Hides the same loading indicator that getPhotoInteraction uses, although this
                // method does not show it itself.
                mView.dismissLoadingPhotoInteraction();
            }

            @Override
            public void onError(Throwable e) {
                // Failure reports through the interaction-failure callback and toasts a message
                // that ExceptionUtils builds from the exception and the download-failed string
                // resource.
                mView.gotPhotoInteractionFailure();

                int errorStringRes = R.string.cloudalbum_download_photo_failed;
                String errorMessage = ExceptionUtils.getExceptionMessage(e, errorStringRes);
                mView.toast(errorMessage);
            }

            @Override
            public void onNext(Boolean downloadSuccess) {
                handleDownloadResult(downloadSuccess);
            }

            private void handleDownloadResult(Boolean downloadSuccess) {
                // A true result calls downPhotoSuccess only while the network is connected. A
                // false result, from any of the cases above, shows the no-network warning string.
                // For example, a save that succeeds offline produces neither the success callback
                // nor a toast.
                if (downloadSuccess) {
                    Context context = mView.getContext();
                    if (CommonUtils.isNetworkConnected(context)) {
                        mView.downPhotoSuccess();
                    }
                } else {
                    mView.toast(R.string.cloudalbum_net_warn_no_network);
                }
            }
        });

        // Tracked so that onDestroy can unsubscribe a download that is still running.
        mSubscriptions.add(subscription);
    }
}
