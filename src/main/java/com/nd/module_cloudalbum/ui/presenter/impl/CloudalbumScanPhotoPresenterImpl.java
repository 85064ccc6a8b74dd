/*
 * Runs the photo-viewing screen's actions: deleting, downloading and editing a photo, setting an
 * image as an album's cover, loading an album's first page of photo extensions, and two lookups
 * through CloudalbumHttpRx. Most actions wrap blocking domain or request calls in an Observable,
 * compose RxUtil's scheduler transformer and report back through View callbacks such as pending,
 * cleanPending, errorToast and a per-action success method. Actions that change data follow the
 * domain call with sync requests, so cached album and photo lists reflect the change. Every
 * subscription joins one CompositeSubscription, which onDestroy releases.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.domain.pilot.PhotoUploader;
import com.nd.module_cloudalbum.sdk.http.CloudalbumHttpRx;
import com.nd.module_cloudalbum.sdk.http.cache.album.AlbumListCacheRequest;
import com.nd.module_cloudalbum.sdk.http.cache.album.AlbumPhotosSyncRequest;
import com.nd.module_cloudalbum.sdk.http.cache.album.AlbumSyncRequest;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumScanPhotoPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumScanPhotoPresenterImpl implements CloudalbumScanPhotoPresenter {
    private static final String TAG = "PhotoDetailPresenter";

    /**
     * Receives every progress, error and result callback, and also supplies the AlbumOwner for
     * each request; the owner is read inside the Observable when the work runs, not when the
     * method is called.
     */
    private final View mView;

    private CompositeSubscription mCompositeSubscription;

    /**
     * Business context passed unchanged to every domain service, uploader, sync request and HTTP
     * call made here.
     */
    private String mBizContext;

    /**
     * 构造函数,用于初始化view接口实例
     *
     * @param view 模块view的接口实例 不能为null
     */
    public CloudalbumScanPhotoPresenterImpl(final View view, String bizContext) {
        mView = view;
        mBizContext=bizContext;
        // Obtains the composite from RxUtil's helper, given the still-unset field; all later
        // subscriptions are added to it and are released together in onDestroy.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void deletePhoto(final Photo photo) {
        // A photo without an id cannot be addressed on the server, so the call returns before any
        // pending indicator is shown.
        if (photo == null || TextUtils.isEmpty(photo.getPhotoId())) {
            return;
        }

        mView.pending(R.string.cloudalbum_loading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String photoId = photo.getPhotoId();
                try {
                    // Deletion runs first; if it throws ResourceException, neither sync request
                    // runs and the exception goes to onError.
                    AlbumDomainService.deletePhoto(photoId, mView.getAlbumOwner(),mBizContext);
                    // Reloads the album list cache, since an album's contents changed.
                    new AlbumSyncRequest(mBizContext).execute();
                    String albumId = photo.getAlbumId();
                    // The album's photo list is resynced only when the photo carries an album id;
                    // otherwise only the album list is refreshed.
                    if (!TextUtils.isEmpty(albumId)) {
                        AlbumPhotosSyncRequest task = new AlbumPhotosSyncRequest(albumId, mBizContext);
                        if (task!=null) task.execute();
                    }
                    subscriber.onNext(true);
                } catch (ResourceException e) {
                    Log.w(TAG, "deletePhoto Exception: ", e);
                    subscriber.onError(e);
                }


                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<Boolean>applySchedulers())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        // Falls back to the delete-failed string resource when the exception
                        // yields no message of its own.
                        String tip = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
                        mView.errorToast(tip);
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        // The indicator shown before the request is cleared in both onNext and
                        // onError.
                        mView.cleanPending();
                        if (isSuccess) {
                            mView.deletePhotoSuccessful();
                        }
                    }
                });

        mCompositeSubscription.add(subscription);
    }


    @Override
    public void downloadPhoto(final Photo photo, final boolean isCompress, final String imagePath) {
        if (photo == null || TextUtils.isEmpty(photo.getPhotoId())) {
            return;
        }
        // Downloads through the domain service, then resyncs the album list and the photo's album
        // in the same way as delete; the returned local path reaches onNext, where the view is
        // told only that the download finished.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String downloadPhotoPath = AlbumDomainService.downloadPhoto(photo.getPhotoId(), mView.getAlbumOwner(),mBizContext);
                    new AlbumSyncRequest(mBizContext).execute();
                    String albumId = photo.getAlbumId();
                    AlbumPhotosSyncRequest task = new AlbumPhotosSyncRequest(albumId, mBizContext);
                    if (task!=null) task.execute();

                    subscriber.onNext(downloadPhotoPath);
                } catch (ResourceException e) {
                    Log.w(TAG, "onDownloadPhoto Exception: ", e);
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<String>applySchedulers())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String tip = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                        mView.errorToast( tip);
                    }

                    @Override
                    public void onNext(String downloadPhotoPath) {
                        mView.cleanPending();
                        mView.photoDownloaded();
                    }
                });
        mCompositeSubscription.add(subscription);
    }


    @Override
    public void editPhoto(final Photo photo, final String title, final String description, final String albumId, final String path) {
        mView.pending(R.string.cloudalbum_loading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                try {
                    // updatePhoto returns the resulting photo; a null result skips all syncing but
                    // is still passed on to the view.
                    Photo outPhoto = PhotoUploader.updatePhoto(photo, title, description, mView.getAlbumOwner(),mBizContext);
                    if (outPhoto != null) {
                        new AlbumSyncRequest(mBizContext).execute();
                        String currentAlbumId=outPhoto.getAlbumId();
                        AlbumPhotosSyncRequest currentTask=new AlbumPhotosSyncRequest(currentAlbumId, mBizContext);
                        if (currentTask!=null)currentTask.execute();
                        // If the returned photo's album is X and the albumId argument is Y, X is
                        // synced first and then Y as well; when the two are equal, only X is
                        // synced.
                        if (!currentAlbumId.equals(albumId)) {
                            AlbumPhotosSyncRequest newTask = new AlbumPhotosSyncRequest(albumId, mBizContext);
                            if (newTask!=null)newTask.execute();
                        }
                    }
                    subscriber.onNext(outPhoto);
                } catch (ResourceException e) {
                    Log.w(TAG, "editPhoto Exception: ", e);
                    subscriber.onError(e);
                }
            }
        })
                .compose(RxUtil.<Photo>applySchedulers())
                .subscribe(new Subscriber<Photo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String tip = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_update_photo_faile);
                        mView.errorToast( tip);
                        mView.cleanPending();
                    }

                    @Override
                    public void onNext(Photo outPhoto) {
                        mView.cleanPending();
                        mView.updatePhoto(outPhoto);
                    }
                });

        mCompositeSubscription.add(subscription);
    }


    @Override
    public void getAlbumAndPhotoExtList(final String albumId, final OrderTypePhotos.PhotosType photosType, final OrderTypePhotos.OrderType orderType) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Pair<Album, List<PhotoExt>>>() {
            @Override
            public void call(Subscriber<? super Pair<Album, List<PhotoExt>>> subscriber) {
                try {
                    AlbumOwner owner = mView.getAlbumOwner();
                    // Fetches the first page of photo extensions for the given type and order; the
                    // album is then looked up from the first photo's album id rather than from the
                    // albumId argument.
                    List<PhotoExt> photos = PhotoUploader.fetchFirstPhotoExts(albumId, photosType, orderType, owner,mBizContext);
                    Album album = null;
                    // Each guard protects the album lookup: a null or empty list, a missing photo
                    // or a blank album id leaves album null, and the pair is still emitted with
                    // whatever list came back.
                    if (photos != null && !photos.isEmpty() && photos.get(0).getPhoto() != null && !TextUtils.isEmpty(photos.get(0).getPhoto().getAlbumId())) {
                        album = AlbumDomainService.getAlbum(photos.get(0).getPhoto().getAlbumId(),owner,mBizContext);
                    }
                    subscriber.onNext( new Pair<>(album, photos));
                } catch (ResourceException e) {
                    Log.w(TAG, "getAlbumAndPhotoExtList Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<Pair<Album, List<PhotoExt>>>applySchedulers())
                .subscribe(new Subscriber<Pair<Album, List<PhotoExt>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String tip = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_failure);
                        mView.errorToast( tip);
                    }

                    @Override
                    public void onNext(Pair<Album, List<PhotoExt>> pair) {
                        // Unpacks defensively, so the view always gets the call, with nulls when
                        // the pair is absent.
                        Album album = null;
                        List<PhotoExt> photos = null;
                        if (pair != null) {
                            album = pair.first;
                            photos = pair.second;
                        }
                        mView.setAlbumAndPhotoExtList(album, photos);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getErpSelfiesStatus(){
        // Subscribes to CloudalbumHttpRx's Observable as returned, without applying RxUtil's
        // schedulers here; only onNext reaches the view.
        Subscription subscription = CloudalbumHttpRx.getErpSelfiesStatus(mBizContext).subscribe(new Subscriber<ResultGetTaskStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResultGetTaskStatus resultGetTaskStatus) {
                mView.getErpSelfiesSuccess(resultGetTaskStatus);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing the composite stops the callbacks of every outstanding action from
        // reaching the view.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    @Override
    public void refreshPortraitPhoto(){
        // Fetches the owner's portrait photo extension and hands it to setPortraitData.
        Subscription subscription= CloudalbumHttpRx.getUserPhotoExt(mView.getAlbumOwner(), mBizContext).subscribe(new Subscriber<PhotoExt>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String tip = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_portrait_failed);
            }

            @Override
            public void onNext(PhotoExt photoExt) {
                mView.setPortraitData(photoExt);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void setCoverPhoto(final Album album, final Image image) {
        mView.pending(R.string.cloudalbum_loading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    // The album's current title is passed along with the new cover image.
                    Album setCoverAlbum = AlbumDomainService.setAlbumCover(album, album.getTitle(), image, mView.getAlbumOwner(),mBizContext);
                    // Reloads the album list cache so that list screens pick up the new cover.
                    new AlbumListCacheRequest(mBizContext).execute();
                    subscriber.onNext(setCoverAlbum);
                } catch (ResourceException e) {
                    Log.w(TAG, "setCoverPhoto Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<Album>applySchedulers())
                .subscribe(new Subscriber<Album>() {
                    @Override
                    public void onCompleted() {
                        // cleanPending runs here as well as in onNext and onError, so the
                        // indicator is cleared on every terminal path.
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        String tip = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_photo_setcover_failed);
                        mView.errorToast(tip);
                    }

                    @Override
                    public void onNext(Album setCoverAlbum) {
                        mView.cleanPending();
                        mView.coverSuccess(setCoverAlbum);
                    }
                });
        mCompositeSubscription.add(subscription);
    }


}
