/*
 * Drives the photo-upload and album-creation screens. Each public method runs one domain call
 * inside an RxJava Observable: creating an album, creating a pilot album, listing albums, fetching
 * an upload session, or uploading a photo. Results and errors go back through View callbacks, and
 * most methods show a pending state first. Every Subscription joins one CompositeSubscription so
 * that onDestroy can cancel work still running. Two fields carry state between calls: albumList,
 * refilled by getCloudalbumList, and mTmpImgPath, the compressed copy written by the path-based
 * uploadPhoto, which getSession also reads.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.session.Session;
import com.nd.module_cloudalbum.sdk.bean.session.SessionAndScalePath;
import com.nd.module_cloudalbum.sdk.constant.exceptions.UploadPhotoException;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.domain.pilot.PhotoUploader;
import com.nd.module_cloudalbum.sdk.domain.pilot.SessionManager2;
import com.nd.module_cloudalbum.sdk.http.cache.sync.AlbumSyncRequest;
import com.nd.module_cloudalbum.sdk.http.cache.sync.AlbumPhotosSyncRequest;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;
import com.nd.module_cloudalbum.ui.util.BitmapUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.FileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 上传图片界面和创建相册界面公用的控制器，视图控制器
 */
public class CloudalbumUploadPhotoPresenterImpl implements CloudalbumUploadPhotoPresenter {
    private static final String TAG = "UploadPhotoPresenter";//SUPPRESS CHECKSTYLE
    /**
     * One list object is reused for the life of the presenter and handed to the view by reference,
     * so a later getCloudalbumList clears and refills the same list the view already holds.
     */
    private final ArrayList<Album> albumList = new ArrayList<>();
    /**
     * Every callback reports to this view, and the Observables also read the album owner and photo
     * task from it inside call, at the moment each call runs.
     */
    private final CloudalbumUploadPhotoPresenter.View pView;
    /**
     * Context id passed to every domain, session and sync call; getSession also uses this field
     * rather than its own argument.
     */
    private String mBizContextId;
    /**
     * Holds every Subscription made here so onDestroy can cancel all of them in one step.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * 图片压缩后生成的临时的图片文件路径
     */
    private String mTmpImgPath;

    /**
     * 控制界面逻辑和倾听界面展示结果的View对象
     *
     */
    public CloudalbumUploadPhotoPresenterImpl(CloudalbumUploadPhotoPresenter.View pView, String bizContextId) {
        this.pView = pView;
        mBizContextId = bizContextId;
        // The field is still null at this point, so the helper is given null and its result
        // becomes the composite used by every later call.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        // Boolean.FALSE unboxes to false, so the print never runs; the block only references
        // Hack.class. The same block recurs in every anonymous class below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /***
     * 删除临时图片文件
     */
    private void deleteTmpImgFile() {
        // Removes the compressed copy after the path-based upload succeeds or fails; the file at
        // the original photo path is not touched.
        FileUtil.deleteFile(mTmpImgPath);
    }

    /**
     * 创建相册
     *
     * @param albumName 相册名称
     */
    @Override
    public void addAlbum(final String albumName) {
        // Pending is shown before subscribing, and exactly one of onError or onNext clears it.
        pView.pending(R.string.cloudalbum_loading);
        // Observable.create runs call once per subscription; subscribe wraps the Subscriber so
        // that events after a terminal one are dropped. This makes the onCompleted that follows
        // onError harmless.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    // 创建相册
                    Album album = AlbumDomainService.createAlbum(albumName, 0, pView.getAlbumOwner(), mBizContextId);
                    subscriber.onNext(album);
                } catch (ResourceException e) {
                    Log.w(TAG, "addAlbum Exception: ", e);
                    subscriber.onError(e);
                }
                // Reached after either onNext or onError; after onError it is dropped, and this
                // subscriber's onCompleted does nothing in either case.
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Album> applySchedulers())
          .subscribe(new Subscriber<Album>(){
              {
                  if (Boolean.FALSE) {
                      System.out.println(Hack.class);
                  }
              }

              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                  pView.cleanPending();
                  String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_add_album_failure);
                  // A failure is shown as an error tip, with the message taken from the exception
                  // or, failing that, the add-album failure string.
                  pView.setAddAlbumErrTip(msg);
              }

              @Override
              public void onNext(Album album) {
                  pView.cleanPending();
                  // The new album is passed to the view as returned by createAlbum, so it may be
                  // null.
                  pView.addAlbum(album);
              }
          });

        // Adding to the composite ties this request to onDestroy; once the composite has been
        // unsubscribed, RxJava unsubscribes anything added to it at once.
        mCompositeSubscription.add(subscription);
    }

    /**
     * 预置相册创建相册
     *
     * @param albumName 相册名称
     */
    @Override
    public void addAlbumForPilot(final String albumName,final String pilotAlbumId) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Album> subscriber) {
                try {
                    // 创建相册
                    Album album = AlbumDomainService.createPilotAlbum(albumName,pilotAlbumId, 4,  pView.getAlbumOwner(), mBizContextId);
                    if (album != null){
                        Log.i("云相册", "预置相册 创建对应的实体相册 成功，pilotAlbumId-->" + pilotAlbumId+" , albumId-->" + album.getAlbumId());
                    }else {
                        Log.i("云相册", "预置相册 创建对应的实体相册 为空，pilotAlbumId-->" + pilotAlbumId);
                    }
                    // A null album is still emitted, so the view's addAlbumForPilot receives null
                    // on that path as well as on most errors.
                    subscriber.onNext(album);
                } catch (ResourceException e) {
                    Log.w(TAG, "addAlbumForPilot Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Album> applySchedulers())
                .subscribe(new Subscriber<Album>(){
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pView.cleanPending();
                        // Only a ResourceException whose extra error info carries the censor code
                        // ends in a toast and returns early; every other error, including one
                        // without extra info, calls addAlbumForPilot with null.
                        if (e instanceof ResourceException) {
                            //敏感词检测不通过
                            ResourceException re = (ResourceException)e;
                            ExtraErrorInfo info = re.getExtraErrorInfo();
                            if(info != null && info.getCode().equals("SDKCENSOR/CONTAIN_HARMONY_WORD")) {
                                pView.errorToast(R.string.cloudalbum_censor_request_content_error);
                                return;
                            }
                        }
                        pView.addAlbumForPilot(null);
                    }

                    @Override
                    public void onNext(Album album) {
                        pView.cleanPending();
                        pView.addAlbumForPilot(album);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取云相册列表
     */
    @Override
    public void getCloudalbumList(final boolean refresh) {
        // The pending state shown here stays up until onCompleted or onError clears it.
        pView.pending(R.string.cloudalbum_loading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                try {
                    AlbumOwner albumOwner = pView.getAlbumOwner();
                    List<String> albumTags = new ArrayList<>();
                    // Tags are sent as strings, so the ints 0 and 1 become "0" and "1"; refresh is
                    // forwarded unchanged to getAlbumList.
                    albumTags.add(String.valueOf(0));
                    albumTags.add(String.valueOf(1));
                    subscriber.onNext(AlbumDomainService.getAlbumList(albumTags, albumOwner, refresh, mBizContextId) );
                } catch (Exception e) {
                    Log.w(TAG, "getCloudalbumList Exception: ", e);
                    // Any Exception is caught here, so failures reach onError, and the onCompleted
                    // that follows is dropped; receiveAlbumListForUpload is then never called for
                    // that request.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<Album> >applySchedulers())
          .subscribe(new Subscriber<List<Album>>(){
              {
                  if (Boolean.FALSE) {
                      System.out.println(Hack.class);
                  }
              }

              @Override
              public void onCompleted() {
                  pView.cleanPending();
                  // albumList is a field and is cleared before each result is appended, so calling
                  // this again, with or without refresh, replaces the albums. The view receives the
                  // list only on completion, after every onNext has been appended.
                  pView.receiveAlbumListForUpload(albumList);
              }

              @Override
              public void onError(Throwable e) {
                  pView.cleanPending();
                  // On failure the view gets a toast only and albumList keeps whatever the
                  // previous request left in it.
                  String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_album_list_failure);
                  pView.toast(msg);
              }

              @Override
              public void onNext(List<Album> albumMap) {
                  appendAlbums(albumMap);
              }

              private void appendAlbums(List<Album> albums) {
                  // Clearing before the null or empty check means a null or empty result leaves
                  // albumList empty rather than holding the previous albums.
                  albumList.clear();
                  if (albums == null || albums.isEmpty()) {
                      return;
                  }
                  albumList.addAll(albums);
              }
          });
        mCompositeSubscription.add(subscription);
    }



    @Override
    public void getSession(String bizContextId) {
        // Pending is cleared only by onError; onNext hands the session to the view without
        // clearing it.
        pView.pending(R.string.cloudalbum_uploading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<SessionAndScalePath>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super SessionAndScalePath> subscriber) {
                try {
                    Session session = SessionManager2.getInstance().getSession(mBizContextId);
                    // The path paired with the session is whatever mTmpImgPath holds at this
                    // moment, so it is null if no path-based uploadPhoto has compressed an image
                    // yet.
                    subscriber.onNext(new SessionAndScalePath(session, mTmpImgPath));
                } catch (DaoException e) {
                    Log.w(TAG, "getSession Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<SessionAndScalePath>applySchedulers())
          .subscribe(new Subscriber<SessionAndScalePath>(){
              {
                  if (Boolean.FALSE) {
                      System.out.println(Hack.class);
                  }
              }

              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                  pView.cleanPending();
                  String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_add_album_failure);
                  pView.setAddAlbumErrTip(msg);
              }

              @Override
              public void onNext(SessionAndScalePath sessionAndPath) {
                  // The session and path go straight to the view; any upload that follows is left
                  // to the view.
                  pView.gotSession(sessionAndPath);
              }
          });

        mCompositeSubscription.add(subscription);
    }

    /**
     * 界面销毁时调用，需要释放RxJava的要释放对象和引用地址
     */
    @Override
    public void onDestroy() {
        // Unsubscribing the composite cancels every pending request, and requests added afterwards
        // are unsubscribed as soon as they are added.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
        // Clearing the field means a later getSession passes a null path, and deleteTmpImgFile is
        // then given null.
        mTmpImgPath = null;

    }

    /**
     * 上传图片
     *
     * @param dentry    要上传的图片文件
     * @param albumId   相册Id
     * @param photoName 图片名称
     * @param photoDesc 图片描述
     * @param photoTag  图片标签
     */
    @Override
    public void uploadPhoto(final Dentry dentry, final String albumId, final String photoName, final String photoDesc, final String photoTag) {
        // Pending is cleared by whichever of onError or onNext runs.
        pView.pending(R.string.cloudalbum_uploading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                try {
                    // The upload works from a Dentry, and the owner and photo task are read from
                    // the view on the thread that runs call.
                    Photo photo = PhotoUploader.savePhotoFromDentry(dentry, albumId, photoName, photoDesc, photoTag, pView.getAlbumOwner(),pView.getPhotoTask(), mBizContextId);
                    if (photo != null) {
                        // Both syncs run only for a non-null photo. The album list is synced
                        // first, then the photos of the album the returned photo reports, which
                        // may differ from the albumId argument.
                        new AlbumSyncRequest(mBizContextId).sync();

                        String photoAlbumId = photo.getAlbumId();
                        AlbumPhotosSyncRequest albumPhotosSyncRequest = new AlbumPhotosSyncRequest(photoAlbumId, mBizContextId);
                        if (albumPhotosSyncRequest != null) {
                            albumPhotosSyncRequest.sync();
                        }
                    }
                    // A null photo is still emitted, so closeView can receive null.
                    subscriber.onNext(photo);
                } catch (ResourceException e) {
                    Log.w(TAG, "uploadPhoto ResourceException: ", e);
                    subscriber.onError(e);
                } catch (DaoException e) {
                    // A DaoException is logged and reported through onError, which clears pending.
                    Log.w(TAG, "uploadPhoto DaoException: ", e);
                    subscriber.onError(e);
                }
                // Completes after onNext or is dropped after onError; this subscriber ignores it
                // either way.
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Photo>applySchedulers())
          .subscribe(new Subscriber<Photo>(){
              {
                  if (Boolean.FALSE) {
                      System.out.println(Hack.class);
                  }
              }

              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                  pView.cleanPending();
                  String msg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_upload_photo_failure);
                  // This overload of errorToast takes the resolved message string, while the
                  // path-based upload passes a resource id.
                  pView.errorToast(msg);
              }

              @Override
              public void onNext(Photo photo) {
                  pView.cleanPending();
                  pView.closeView(photo);
              }
          });

        // Registered so that onDestroy can cancel the upload.
        mCompositeSubscription.add(subscription);

    }

    @Override
    public void uploadPhoto(final String albumId, final String photoPath, final String photoName, final String photoDesc, final boolean isCut) {
        Log.i("Dev", "预置相册 准备上传到预置相册，UploadPhotoPresenter, albumId-->" + albumId);
        pView.pending(R.string.cloudalbum_uploading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Photo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Photo> subscriber) {
                try {
                    // Compression runs first and its result is kept in the field, so onError and
                    // onNext can delete the copy after the upload finishes.
                    mTmpImgPath = BitmapUtils.compressImageByPixel(AppFactory.instance().getApplicationContext(), photoPath, isCut);
                    // When compression yields null or an empty string, the original photo is
                    // uploaded; for example, an empty result makes uploadPhotoPath equal
                    // photoPath, and the original file is then never deleted.
                    String uploadPhotoPath = TextUtils.isEmpty(mTmpImgPath) ? photoPath : mTmpImgPath;
                    Photo photo = PhotoUploader.uploadPhoto(albumId, uploadPhotoPath, photoName, photoDesc, pView.getAlbumOwner(),pView.getPhotoTask(), mBizContextId);
                    if (photo == null) {
                        // A null result from PhotoUploader.uploadPhoto (no such file) is reported
                        // through onError (a null throwable would end the stream as completed).
                        subscriber.onError(new java.io.FileNotFoundException(uploadPhotoPath));
                    } else {
                        // Syncs run only after a successful upload, in the same order as in the
                        // Dentry-based upload, before onNext so the caches are updated when the
                        // view closes.
                        new AlbumSyncRequest(mBizContextId).sync();

                        String photoAlbumId = photo.getAlbumId();
                        AlbumPhotosSyncRequest albumPhotosSyncRequest = new AlbumPhotosSyncRequest(photoAlbumId, mBizContextId);
                        if (albumPhotosSyncRequest != null) {
                            albumPhotosSyncRequest.sync();
                        }

                        subscriber.onNext(photo);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "uploadPhoto ResourceException: ", e);
                    subscriber.onError(e);
                } catch (DaoException e) {
                    Log.w(TAG, "uploadPhoto DaoException: ", e);
                    // A DaoException with status 400 becomes onNext(null), which
                    // onPhotoFileUploaded routes to firstUpload. On that path pending is not
                    // cleared and the temporary file is kept; any other status goes to onError.
                    if(e.getStatus().getCode() == 400) {
                        //首次上传图片错误处理
                        subscriber.onNext(null);
                    } else {
                        subscriber.onError(e);
                    }
                } catch (UploadPhotoException e) {
                    // This call never calls onCompleted, so the stream ends only through onError
                    // or stays open after onNext; the empty onCompleted below is not reached.
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<Photo>applySchedulers())
          .subscribe(new Subscriber<Photo>(){
              {
                  if (Boolean.FALSE) {
                      System.out.println(Hack.class);
                  }
              }

              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                  // The temporary copy is deleted before the toast and before pending is cleared,
                  // and the message is always the fixed upload-failure string rather than the
                  // exception's own.
                  deleteTmpImgFile();
                  pView.errorToast(R.string.cloudalbum_upload_photo_failure);
                  pView.cleanPending();
              }

              @Override
              public void onNext(Photo photo) {
                  onPhotoFileUploaded(photo);
              }

              private void onPhotoFileUploaded(Photo photo) {
                  // Null arrives only through the status-400 path, because the null-upload case
                  // above is reported through onError.
                  if (photo == null) {
                      pView.firstUpload();
                  } else {
                      // A successful upload deletes the copy, clears pending and closes the view
                      // with the uploaded photo, in that order.
                      deleteTmpImgFile();
                      pView.cleanPending();
                      pView.closeView(photo);
                  }
              }
          });

        // Kept in the composite so onDestroy cancels the upload; a result arriving after that
        // reaches none of these callbacks.
        mCompositeSubscription.add(subscription);
    }

}
