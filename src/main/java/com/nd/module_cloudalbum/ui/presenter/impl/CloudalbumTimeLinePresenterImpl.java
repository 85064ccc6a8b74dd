/*
 * Bridges a time-line view and the album domain layer: loads time-line items, deletes several
 * photos at once and saves several photos to the gallery. Each operation wraps blocking service
 * calls in an Observable, applies the RxUtil scheduler transformer and hands results, errors and
 * completion back to the view. Every subscription goes into one shared CompositeSubscription, so
 * onDestroy cancels all outstanding work in one call. The view is asked for its album owner inside
 * each job, and the business context id fixed at construction is passed to every service and sync
 * call.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.http.request.sync.AlbumDetailSyncRequest;
import com.nd.module_cloudalbum.sdk.http.request.sync.AlbumSyncRequest;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumTimeLinePresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the cloud album time line.
 */
public class CloudalbumTimeLinePresenterImpl implements CloudalbumTimeLinePresenter {

    private static final String TAG = "TimeLinePresenterImpl";
    /**
     * View callback target for every result; also supplies the Context and the album owner used by
     * the service calls.
     */
    private final View mView;
    private String mBizContextId;
    /**
     * Holds every subscription started here. Once onDestroy has unsubscribed it, RxJava adds later
     * subscriptions in an already-unsubscribed state.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumTimeLinePresenterImpl(View view, String bizContextId) {
        this.mView = view;
        this.mBizContextId = bizContextId;
        // The field is still null at this point, so this produces a fresh CompositeSubscription.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        // Hot-fix hook: references Hack so the class is not pre-verified
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getTimeLine(final TimeLineItems timeLineItems, final String startDate, final String endDate, final boolean refresh) {
        final Context context = mView.getContext();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<TimeLineItems>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super TimeLineItems> subscriber) {
                try {
                    // Any Exception from the service is routed to onError. The onCompleted that
                    // follows is then dropped, because subscribe wraps the subscriber in a
                    // SafeSubscriber that ignores events after a terminal one.
                    subscriber.onNext(AlbumDomainService.getTimeLineItems(context, timeLineItems, startDate, endDate, mView.getAlbumOwner(), refresh, mBizContextId));
                } catch (Exception e) {
                    Log.w(TAG, "getTimeLine Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<TimeLineItems>applySchedulers()).subscribe(new Subscriber<TimeLineItems>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                // Runs only on success. After an error, onCompleted is suppressed, so this pending
                // state is not cleared on that path.
                mView.cleanPending();
            }

            @Override
            public void onError(Throwable e) {
                // Uses the exception's message when ExceptionUtils can extract one, otherwise the
                // time-line failure string.
                String error = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_gettimeline_failed);
                mView.errorToast(error);
            }

            @Override
            public void onNext(TimeLineItems timeLineItems) {
                mView.gotTimeLine(timeLineItems);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void multiDeletePhotos(final ArrayList<PhotoExt> photos) {
        // A null or empty list does nothing at all: no pending indicator is shown and no request
        // is made.
        if (photos != null && !photos.isEmpty()) {
            mView.pending(R.string.cloudalbum_deleting);
            Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    List<String> photoIds = new ArrayList<>();
                    Set<String> albumIds = new HashSet<>();
                    for (int i = 0; i < photos.size(); i++) {
                        // Skips null entries, entries without a Photo and photos with an empty id,
                        // so they never reach the delete call.
                        if (photos.get(i) != null && photos.get(i).getPhoto() != null && !TextUtils.isEmpty(photos.get(i).getPhoto().getPhotoId())) {
                            Photo photo = photos.get(i).getPhoto();
                            photoIds.add(photo.getPhotoId());
                            // A set, so each album is synced once. For example, three photos from
                            // albums A, A and B give one delete call with three ids and two detail
                            // syncs (A and B).
                            albumIds.add(photo.getAlbumId());
                        }
                    }

                    try {
                        boolean deleted = AlbumDomainService.deletePhotos(photoIds, mView.getAlbumOwner(), mBizContextId);
                        // Syncs run only after a confirmed delete; the album list is refreshed
                        // first, then each affected album's detail.
                        if (deleted) {
                            new AlbumSyncRequest(mBizContextId).execute();
                            if (albumIds != null && !albumIds.isEmpty()) {
                                for (String albumId : albumIds) {
                                    AlbumDetailSyncRequest albumSyncTask = new AlbumDetailSyncRequest(albumId, mBizContextId);
                                    if (albumSyncTask != null) {
                                        albumSyncTask.execute();
                                    }
                                }
                            }
                        }
                        // Emitted for both outcomes, so the view learns about a false result
                        // through multiPhotosDeleted, not through onError.
                        subscriber.onNext(deleted);
                    } catch (ResourceException e) {
                        Log.w(TAG, "multiDeletePhotos Exception: ", e);
                        // Only ResourceException is caught here. Any sync or delete failure of
                        // that type replaces the boolean result with an error.
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompleted() {
                    mView.cleanPending();
                }

                @Override
                public void onError(Throwable e) {
                    // Cleanup is repeated here because the later onCompleted is swallowed after an
                    // error.
                    mView.cleanPending();

                    String error = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
                    mView.errorToast(error);
                }

                @Override
                public void onNext(Boolean photoDeleted) {
                    mView.multiPhotosDeleted(photoDeleted);
                }
            });
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void multiDownloadPhotos(final ArrayList<PhotoExt> photos) {
        // Unlike deletion, there is no guard for a null or empty list. An empty list skips the
        // loop and emits false.
        mView.pending(R.string.cloudalbum_downloading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean photoDownloaded = false;
                    for (int i = 0; i < photos.size(); i++) {
                        Photo photo = photos.get(i).getPhoto();
                        // The download is reported to the service before the local save is
                        // attempted, so a photo whose save fails has still been reported.
                        AlbumDomainService.reportPhotoDownload(photo.getPhotoId(), mView.getAlbumOwner(), mBizContextId);
                        photoDownloaded = LocalFileUtil.saveImageToGallery(photo, false, CloudalbumAppUtil.getAppContext(), mView.getAlbumOwner());
                        // Stops at the first failed save. With three photos where the second
                        // fails, the third is neither reported nor saved, and false is emitted.
                        if (!photoDownloaded) {
                            break;
                        }
                    }

                    // Reflects only the last photo attempted, which is true only when every photo
                    // in the list saved.
                    subscriber.onNext(photoDownloaded);
                } catch (ResourceException e) {
                    Log.w(TAG, "multiDownloadPhotos Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                mView.cleanPending();
            }

            @Override
            public void onError(Throwable e) {
                // Clears the pending indicator here as well, since onCompleted never follows
                // onError.
                mView.cleanPending();

                String error = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                mView.errorToast(error);
            }

            @Override
            public void onNext(Boolean photoDownloaded) {
                mView.multiPhotosDownloaded(photoDownloaded);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels all in-flight jobs so that no callbacks reach the view after it is destroyed.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
