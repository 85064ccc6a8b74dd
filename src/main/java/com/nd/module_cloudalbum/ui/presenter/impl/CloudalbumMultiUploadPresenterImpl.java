/*
 * Runs two long tasks for a view through RxJava: a batch photo upload into an album, and creating
 * an album before photos are added. Each method first tells the view how many photos are involved.
 * The work runs only when the observable is subscribed, after RxUtil's schedulers are applied.
 * Results go back through the view's callbacks. multiUpload uploads through PhotoUploader and then
 * sends an album sync request and an album-photos sync request. addAlbumForPilot creates the album
 * through AlbumDomainService and returns it to the view together with the photo list. Both methods
 * add their subscription to one shared composite, which onDestroy releases.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.domain.pilot.PhotoUploader;
import com.nd.module_cloudalbum.sdk.http.remote.album.AlbumPhotosSyncRequest;
import com.nd.module_cloudalbum.sdk.http.remote.album.AlbumSyncRequest;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMultiUploadPresenter;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumMultiUploadPresenterImpl implements CloudalbumMultiUploadPresenter {
    /**
     * The view receives the results, and the background work also reads the album owner and photo
     * task from it while it runs.
     */
    private final CloudalbumMultiUploadPresenter.View mView;
    /**
     * Passed unchanged to every upload, album creation and sync request made by this presenter.
     */
    private String mBizContextId;
    /**
     * Holds the subscription of every call made to this presenter, so onDestroy can release them
     * together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumMultiUploadPresenterImpl(CloudalbumMultiUploadPresenter.View view, String bizContextId) {
        mView = view;
        mBizContextId = bizContextId;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared composite through RxUtil. Call this after all upload or create
        // calls, because each of them adds its subscription to this composite.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    @Override
    public void multiUpload(final Context context, final String albumId,
                            final ArrayList<String> paths, final boolean originalSelected) {
        // A null or empty list returns before startMultiUploading, so the view never enters the
        // uploading state and gets no callback.
        if (paths == null || paths.isEmpty()) {
            return;
        }

        mView.startMultiUploading(paths.size());

        Observable<ArrayList<String>> observable = Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                // The view's owner and photo task are read when the upload runs, not when
                // multiUpload is called.
                ArrayList<String> uploadedPhotos = PhotoUploader.uploadPhotos(albumId, paths, originalSelected,
                        mView.getAlbumOwner(), mView.getPhotoTask(), mBizContextId);
                if (paths != null && !paths.isEmpty())
                {
                    // Both sync requests run after the upload, whatever number of paths came back
                    // uploaded.
                    AlbumSyncRequest albumSyncRequest = new AlbumSyncRequest(mBizContextId);
                    albumSyncRequest.execute();
                    AlbumPhotosSyncRequest albumPhotosSyncRequest = new AlbumPhotosSyncRequest(albumId, mBizContextId);
                    if (albumPhotosSyncRequest != null)
                    {
                        albumPhotosSyncRequest.execute();
                    }
                }

                subscriber.onNext(uploadedPhotos);
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable.compose(RxUtil.<ArrayList<String>>applySchedulers()).subscribe(new Subscriber<ArrayList<String>>() {
            @Override
            public void onCompleted() {
                // Both completion and error clear the uploading state. An error skips
                // multiUploadDone, so the view never gets a result list.
                mView.cleanMultiUploading();
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanMultiUploading();
            }

            @Override
            public void onNext(ArrayList<String> uploadedPhotos) {
                // The view gets the requested count and the returned list. For example, 5
                // requested paths with 3 returned lets it compare 5 against 3.
                mView.multiUploadDone(paths.size(), uploadedPhotos);
            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void addAlbumForPilot(final String albumName, final String albumDesc, final ArrayList<String> photos, final boolean isOriginalChecked) {
        // Reads photos.size() with no null check, so photos must not be null.
        mView.startMultiUploading(photos.size());
        Observable<Album> observable = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                Album album = null;
                try {
                    // A ResourceException from album creation is logged and passed to onError
                    // instead of emitting an album.
                    album = AlbumDomainService.createAlbum(albumName, albumDesc,
                            4, mView.getAlbumOwner(), mBizContextId);
                    subscriber.onNext(album);
                } catch (ResourceException e) {
                    Log.e("CloudalbumMultiUploadP", "Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable.compose(RxUtil.<Album>applySchedulers()).subscribe(new Subscriber<Album>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanMultiUploading();
                // On failure the view still gets addAlbumForPilot, with a null album and null
                // photos, so it can tell the failure apart from success.
                mView.addAlbumForPilot(null, null, isOriginalChecked);
            }

            @Override
            public void onNext(Album album) {
                mView.addAlbumForPilot(album, photos, isOriginalChecked);
            }
        });

        mCompositeSubscription.add(subscription);
    }
}
