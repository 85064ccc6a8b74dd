/*
 * Handles comments and praises on a photo for a view through RxJava. Each public action calls
 * view.pending() and builds an observable. That observable calls CommentService or PraiseDomain
 * when subscribed and sends the result to a view callback. A failure goes instead to errorToast,
 * with a message from ExceptionUtils that falls back to a string resource for that action. Adding
 * a comment, deleting one and posting a praise each follow up with an album sync and an
 * album-photos sync for the photo's album. getPraiseList turns praise URIs into display names
 * through ImUtil. Every subscription joins one shared composite, and onDestroy releases it.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.domain.pilot.CommentService;
import com.nd.module_cloudalbum.sdk.domain.pilot.PraiseDomain;
import com.nd.module_cloudalbum.sdk.http.remote.album.AlbumPhotosSyncRequest;
import com.nd.module_cloudalbum.sdk.http.remote.album.AlbumSyncRequest;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoInteractionPresenter;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumPhotoInteractionPresenterImpl implements CloudalbumPhotoInteractionPresenter {
    private static final String TAG = "InteractionPresenter";
    /**
     * The view receives results, and the background calls also read the album owner from it.
     */
    private final CloudalbumPhotoInteractionPresenter.View mView;
    /**
     * Passed to every CommentService, PraiseDomain and sync request call.
     */
    private String mBizContext;
    /**
     * Collects the subscription of every action so onDestroy can release them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public CloudalbumPhotoInteractionPresenterImpl(View view, String bizContext) {
        mView = view;
        mBizContext = bizContext;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addComment(final Photo photo, final Comment newComment) {
        mView.pending();

        Observable<Comment> observable = Observable.create(new Observable.OnSubscribe<Comment>() {
            @Override
            public void call(Subscriber<? super Comment> subscriber) {
                Comment comment = null;
                try {
                    // getPhotoId is called on photo before any null check, so photo must not be
                    // null.
                    comment = CommentService.addComment(photo.getPhotoId(), newComment, mView.getAlbumOwner(), mBizContext);
                    if (comment != null) {
                        // When the service returns a comment, the caller's newComment takes its
                        // place. newComment gets a creation time from the device clock, so the
                        // view shows the text it sent. When the service returns null, null is
                        // emitted.
                        comment = newComment;
                        // The pattern gives a date and time with milliseconds and a numeric zone
                        // offset such as +0800. The formatter is created per call because
                        // SimpleDateFormat must not be shared between threads.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        comment.setCreateTime(sdf.format(new Date()));
                    }
                    
                    // The sync runs whether or not the service returned a comment. It needs only a
                    // non-empty album id.
                    if (photo != null && !TextUtils.isEmpty(photo.getAlbumId()))
                    {
                        AlbumSyncRequest albumSyncRequest = new AlbumSyncRequest(mBizContext);
                        albumSyncRequest.execute();
                        String albumId = photo.getAlbumId();
                        AlbumPhotosSyncRequest albumPhotosSyncRequest = new AlbumPhotosSyncRequest(albumId, mBizContext);
                        if (albumPhotosSyncRequest != null)
                        {
                            albumPhotosSyncRequest.execute();
                        }
                    }

                } catch (ResourceException e) {
                    Log.w(TAG, "addComment Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(comment);
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable.compose(RxUtil.<Comment>applySchedulers()).subscribe(new Subscriber<Comment>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                // ExceptionUtils builds the message from the exception and falls back to the
                // add-comment failure string.
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_addcomment_failed);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(Comment comment) {
                // The view gets the timestamped newComment, or null when the service returned
                // none.
                mView.commentAdded(comment);
            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void deleteComment(final Photo photo, final String commentId) {
        mView.pending();

        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean ret = false;
                try {
                    ret = CommentService.deleteComment(photo.getPhotoId(), commentId, mView.getAlbumOwner(), mBizContext);
                    // Unlike addComment and postPraise, the sync runs only when the delete reports
                    // success.
                    if (ret && photo != null && !TextUtils.isEmpty(photo.getAlbumId()))
                    {
                        AlbumSyncRequest albumSyncRequest = new AlbumSyncRequest(mBizContext);
                        albumSyncRequest.execute();
                        String albumId = photo.getAlbumId();
                        AlbumPhotosSyncRequest albumPhotosSyncRequest = new AlbumPhotosSyncRequest(albumId, mBizContext);
                        if (albumPhotosSyncRequest != null)
                        {
                            albumPhotosSyncRequest.execute();
                        }
                    }
                    subscriber.onNext(ret);
                } catch (ResourceException e) {
                    Log.w(TAG, "deleteComment Exception: ", e);
                    subscriber.onError(e);
                }
            }
        });

        Subscription subscription = observable.compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                // Uses the delete-specific failure string as the fallback text.
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_comment_failed);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(Boolean deleted) {
                mView.cleanPending();
                // Pending is cleared for either result, but only true calls commentDeleted. A
                // false result ends silently.
                if (deleted) {
                    mView.commentDeleted();
                }
            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getCommentList(final String albumId) {
        mView.pending();

        Observable<ArrayList<Comment>> observable = Observable.create(new Observable.OnSubscribe<ArrayList<Comment>>() {
            @Override
            public void call(Subscriber<? super ArrayList<Comment>> subscriber) {
                ArrayList<Comment> comments = null;
                try {
                    // The view's album owner is read when the request runs. A ResourceException
                    // goes to onError.
                    comments = CommentService.getCommentList(albumId, mView.getAlbumOwner(), mBizContext);
                } catch (ResourceException e) {
                    Log.w(TAG, "getCommentList Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(comments);
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable.compose(RxUtil.<ArrayList<Comment>>applySchedulers()).subscribe(new Subscriber<ArrayList<Comment>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_getcomment_failed);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(ArrayList<Comment> comments) {
                // The list is passed on exactly as returned by CommentService, and may be null.
                mView.cleanPending();
                mView.gotCommentList(comments);
            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getPraiseList(final String albumId) {
        mView.pending();

        Observable<ArrayList<String>> observable = Observable.create(new Observable.OnSubscribe<ArrayList<String>>() {
            @Override
            public void call(Subscriber<? super ArrayList<String>> subscriber) {
                // Starts as an empty list, so an album with no praises gives the view an empty
                // list, not null.
                ArrayList<String> dispNames = new ArrayList<>();
                try {
                    ArrayList<Praise> praises = PraiseDomain.fetchPraises(albumId, mView.getAlbumOwner(), mBizContext);
                    if (praises != null && !praises.isEmpty()) {
                        // Null entries are skipped, so the list can be shorter than the praises.
                        // For example, 3 praises with one null give 2 display names.
                        for (Praise praise : praises) {
                            if (praise != null) {
                                dispNames.add(ImUtil.getUserDisplayName(praise.getUri()));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "getPraiseList Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(dispNames);
            }
        });

        Subscription subscription = observable.compose(RxUtil.<ArrayList<String>>applySchedulers()).subscribe(new Subscriber<ArrayList<String>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                // Uses the praise-list failure string as the fallback text.
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_getpraise_failed);
                mView.errorToast(msg);
            }

            @Override
            public void onNext(ArrayList<String> list) {
                mView.cleanPending();
                mView.gotPraiseList(list);
            }
        });

        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Releases the shared composite through RxUtil once the view is destroyed.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    @Override
    public void postPraise(final Photo photo, final PraiseAction action) {
        mView.pending();

        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean ret = false;
                try {
                    // photo must not be null, because getPhotoId is called before the null check.
                    // The sync below runs whatever value ret holds.
                    ret = PraiseDomain.postPraise(photo.getPhotoId(), action, mView.getAlbumOwner(), mBizContext);
                    if (photo != null && !TextUtils.isEmpty(photo.getAlbumId()))
                    {
                        AlbumSyncRequest albumSyncRequest = new AlbumSyncRequest(mBizContext);
                        albumSyncRequest.execute();
                        String albumId = photo.getAlbumId();
                        AlbumPhotosSyncRequest albumPhotosSyncRequest = new AlbumPhotosSyncRequest(albumId, mBizContext);
                        if (albumPhotosSyncRequest != null)
                        {
                            albumPhotosSyncRequest.execute();
                        }
                    }

                    subscriber.onNext(ret);
                } catch (ResourceException e) {
                    Log.w(TAG, "onPostPraise Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });

        Subscription subscription = observable.compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                // Uses the praise failure string as the fallback message.
                String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_praise_failed);
                mView.errorToast(msg);
                // On failure the view gets the opposite of the requested state: false when the
                // action code is 1, true for any other code. This puts its praise display back.
                mView.praisePosted(1 != action.getAction());
            }

            @Override
            public void onNext(Boolean praised) {
                mView.cleanPending();
                if (praised) {
                    // On success with true, the view gets true when the action code is 1 and false
                    // otherwise. A false result clears pending but does not call praisePosted.
                    mView.praisePosted(1 == action.getAction());
                }
            }
        });

        mCompositeSubscription.add(subscription);
    }
}
