/*
 * Drives an organization photo-list screen. It loads album details and photo lists from the server
 * or from the local sync store, saves single photos to the gallery, reads album capacity and sync
 * status, and posts praise. Each public method wraps blocking domain, HTTP or DAO calls in an
 * Observable composed with RxUtil.applySchedulers, and reports results through View callbacks.
 * Every subscription goes into one shared CompositeSubscription, so onDestroy cancels all
 * outstanding work at once. getAlbumBusinessSingle hands its album to getPhotoExtList. That method
 * puts a placeholder entry at index 0 whose photo id carries the album's stored sync version, and
 * takes it out again before the view sees the list.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.org;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.domain.pilot.PhotoUploader;
import com.nd.module_cloudalbum.sdk.domain.pilot.PraiseDomain;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncAlbumDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncMarkDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPhotoListPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.IllegalFormatException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumOrgPhotoListPresenterImpl implements CloudalbumOrgPhotoListPresenter {

	/**
	 * Log tag written with every warning this presenter logs.
	 */
	private static final String TAG = "BuzPhotoListPresenter";

	/**
	 * Screen callbacks: supplies the Context and AlbumOwner used by every query and receives every
	 * result, toast and loading state.
	 */
	private final View mView;
	/**
	 * Passed to every domain and HTTP call; the bizType used as a key for local sync DAO queries
	 * is derived from it through NDAppFactoryUtil.getBizType.
	 */
	private String mBizContextId;
	/**
	 * Collects each subscription started below so that one unsubscribe in onDestroy cancels all of
	 * them.
	 */
	private CompositeSubscription mCompositeSubscription;

	public CloudalbumOrgPhotoListPresenterImpl(View mView, String bizContextId) {
		this.mView = mView;
		this.mBizContextId = bizContextId;
		// The field is still unassigned here, so whatever the helper returns for a null argument
		// becomes the container that every method below adds to without a null check.
		mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
	}

	/**
	 * Downloads the photo through AlbumDomainService, then writes it into the gallery under the
	 * app root path; the Boolean from the gallery save alone picks the success or failure toast.
	 */
	@Override
	public void downloadPhoto(final PhotoExt photoExt) {//保存到App本地
           // The pending indicator is cleared in both onError and onNext, not in onCompleted, so
           // each outcome removes it exactly where the result is shown.
           this.mView.pending(R.string.cloudalbum_downloading);
           Subscription subscription=Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    saveDownloadedPhoto(subscriber);
                }

                private void saveDownloadedPhoto(Subscriber<? super Boolean> subscriber) {
                    boolean success = false;
                    try {
                        Photo photo = photoExt.getPhoto();
                        // A PhotoExt with no Photo skips both calls and emits false, which ends in
                        // the failure toast rather than an error toast.
                        if (photo != null) {
                            // The return value of this download is not used; success is taken only
                            // from saveImageToGallery on the next line.
                            AlbumDomainService.downloadPhoto(photo.getPhotoId(), mView.getAlbumOwner(), mBizContextId);
                            success = LocalFileUtil.saveImageToGallery(photo, true, CloudalbumAppUtil.getRootPath(), mView.getAlbumOwner());
                        }
                        subscriber.onNext(success);
                    } catch (ResourceException e) {
                        Log.w(TAG, "onDownloadPhoto Exception: ", e);
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();

                }
            }).compose(RxUtil.<Boolean>applySchedulers())
                   .subscribe(new Subscriber<Boolean>() {
                       @Override
                       public void onCompleted() {
                       }

                       @Override
                       public void onError(Throwable e) {
                           mView.cleanPending();
                           // The message is derived from the exception, with the download-failed
                           // string resource supplied as the default.
                           String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                           mView.errorToast(message);
                       }

                       @Override
                       public void onNext(Boolean success) {
                           mView.cleanPending();
                           if (success) {
                               // The item is marked downloaded only if the device is online when
                               // the result arrives; offline, the success toast still shows but
                               // setDownloadDone is skipped.
                               if (CommonUtils.isNetworkConnected(mView.getContext())) {
                                   mView.setDownloadDone(photoExt);
                               }
                               mView.toast(R.string.cloudalbum_download_success);
                           } else {
                               mView.toast(R.string.cloudalbum_download_photo_failed);
                           }
                       }
                   });//downloadPhoto
           // Registered so onDestroy can cancel it.
           mCompositeSubscription.add(subscription);
	}

	/**
	 * Tries the copy kept by the sync store first and only then the app-local save, so a photo
	 * already synced can be saved offline.
	 */
	@Override
	public void downloadPhotoByCache(final PhotoExt photoExt) {//保存到同步云服务本地
		mView.pending(R.string.cloudalbum_downloading);
        Subscription subscription=Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                saveCachedPhoto(subscriber);
            }

            private void saveCachedPhoto(Subscriber<? super Boolean> subscriber) {
                // User id, root path and context are the keys SyncUtil uses to locate the synced
                // image for this user.
                final Context context = mView.getContext();
                String userId = String.valueOf(ImUtil.getCurrentUid());
                String rootPath = CloudalbumAppUtil.getRootPath();
                boolean success = false;
                Photo photo = null;
                if (photoExt != null) {
                    photo = photoExt.getPhoto();
                }
                try {
                    // A null PhotoExt, a null Photo or an empty photo id all skip every call and
                    // emit false.
                    if (photo != null && !TextUtils.isEmpty(photo.getPhotoId())) {
                        // The remote download runs only when online; offline the method still
                        // tries the synced copy and the local save.
                        if (CommonUtils.isNetworkConnected(context)) {
                                AlbumDomainService.downloadPhoto(photo.getPhotoId(), mView.getAlbumOwner(), mBizContextId);
                        }
                        // When the sync store already holds the image, LocalFileUtil is never
                        // called.
                        success = SyncUtil.saveSyncedImageToGallery(context, photo, true, userId, rootPath,
                                mBizContextId);
                        if (!success) {//本机同步云无该图片
                            success = LocalFileUtil.saveImageToGallery(photo, true, CloudalbumAppUtil.getRootPath(), mView.getAlbumOwner());// 保存到App本地
                        }
                    }
                    subscriber.onNext(success);
                } catch (ResourceException e) {
                    Log.w(TAG, "downloadPhotoByCache Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Boolean>applySchedulers())
               .subscribe(new Subscriber<Boolean>() {
                   @Override
                   public void onCompleted() {
                       // Here the indicator is cleared in onCompleted, so a successful save marks
                       // the item done with no toast, unlike downloadPhoto.
                       mView.cleanPending();
                   }

                   @Override
                   public void onError(Throwable e) {
                       mView.cleanPending();
                       String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                       mView.errorToast(message);
                   }

                   @Override
                   public void onNext(Boolean success) {
                       // Success marks the item done without the network check that downloadPhoto
                       // applies.
                       if (success) {
                           mView.setDownloadDone(photoExt);
                       } else {
                           mView.toast(R.string.cloudalbum_download_photo_failed);
                       }
                   }
               });
              mCompositeSubscription.add(subscription);
	}

    /**
     * 需要先请求album信息，再去获取照片列表
     *
     * @param cachedAlbum
     * @param albumVer
     * @param albumId
     * @param photosType
     * @param orderType
     * @param fromServer
     */
	@Override
	public void getAlbumBusinessSingle(final Album cachedAlbum, final long albumVer, final String albumId, final OrderTypePhotos.PhotosType photosType, final OrderTypePhotos.OrderType orderType, final boolean fromServer) {
        //获取同步对应的相册及照片信息
        Subscription subscription=Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                fetchAlbum(subscriber);
            }

            // With fromServer the album comes straight from AlbumDomainService. Otherwise, when
            // online, the server album is fetched and written into the sync album table, and the
            // album is then read back from that table, so the emitted album is always the cached
            // copy. Both getAlbum calls pass the same arguments.
            private void fetchAlbum(Subscriber<? super Album> subscriber) {
                Album result = null;
                // The numeric version becomes the string key used in both server and DAO calls,
                // e.g. albumVer 3 becomes "3".
                final String albumVerKey = String.valueOf(albumVer);
                boolean hasUpgrade = false;
                try {
                    final Context context = mView.getContext();
                    final AlbumOwner albumOwner = mView.getAlbumOwner();
                    final String userId = ImUtil.getCurrentUidStr();
                    final String rootPath = CloudalbumAppUtil.getRootPath();
                    if (fromServer) {
                        result = AlbumDomainService.getAlbum(albumId, String.valueOf(5), albumVerKey, albumOwner, mBizContextId);
                    } else {
                        // The upgrade flag of the cached album is carried onto the album read back
                        // below; a null cachedAlbum leaves it false.
                        if (cachedAlbum != null) {
                            hasUpgrade = cachedAlbum.isHasUpgrade();
                        }
                        String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                        // This inner try catches only IllegalFormatException; a ResourceException
                        // from the server call escapes to the outer catch and skips the local
                        // read.
                        try {
                            // 从网络中获取最新的相册信息
                            if (CommonUtils.isNetworkConnected(context)) {
                                result = AlbumDomainService.getAlbum(albumId, String.valueOf(5), albumVerKey, albumOwner, mBizContextId);
                                // Only a non-null server result is written into the sync album
                                // table.
                                if (result != null) {
                                    CloudalbumSyncAlbumDao.updateAlbum(context, result, albumVerKey, albumOwner, userId, rootPath, bizType);
                                }
                            }

                        } catch (IllegalFormatException e) {
                            Log.w(TAG, "getAlbumBusinessSingle Exception: ", e);
                        }
                            // 从本地缓存中获取相册信息
                            result = CloudalbumSyncAlbumDao.queryAlbum(context, albumId, String.valueOf(albumVer), true, albumOwner, userId, rootPath, bizType);// 获取云相册业务的相册详情

                        // Re-applies the flag taken from cachedAlbum, because the album just read
                        // from the table is a separate object.
                        result.setHasUpgrade(hasUpgrade);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "getAlbumBusinessSingle Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<Album> applySchedulers())
               .subscribe(new Subscriber<Album>() {
                   @Override
                   public void onCompleted() {
                   }

                   @Override
                   public void onError(Throwable e) {
                       String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                       mView.errorToast(message);
                   }

                   @Override
                   public void onNext(Album album) {//有了相册信息再请求照片列表
                       if (album != null) {
                           // 设置相册详情
                           mView.setRefreshAlbum(album);
                       }
                       // Called whatever the album is, even null, so the photo list always loads;
                       // the album is passed on so the list step can stamp the sync version onto
                       // it.
                       getPhotoExtList(album, albumVer, albumId, photosType, orderType, fromServer);
                   }
               });
        mCompositeSubscription.add(subscription);

	}

	@Override
	public void getAlbumCapacity(final String albumId) {
        Subscription subscription=Observable.create(new Observable.OnSubscribe<Capacity>() {
            @Override
            public void call(Subscriber<? super Capacity> subscriber) {
                fetchAlbumCapacity(subscriber);
            }

            // Asks AlbumHttpService directly for the album's capacity, scoped by the owner and
            // business context.
            private void fetchAlbumCapacity(Subscriber<? super Capacity> subscriber) {
                Capacity capacity = null;
                try {
                    capacity = AlbumHttpService.getCapacity(albumId, mView.getAlbumOwner(), mBizContextId);
                } catch (ResourceException e) {
                    Log.w(TAG, "getPhotoExtList Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(capacity);
                subscriber.onCompleted();
            }

        }).compose(RxUtil.<Capacity>applySchedulers())
               .subscribe(new Subscriber<Capacity>() {
                   @Override
                   public void onCompleted() {
                   }

                   @Override
                   public void onError(Throwable e) {
                       String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_business_get_capacity);
                       mView.errorToast(message);
                   }

                   @Override
                   public void onNext(Capacity capacity) {//获取同步服务容量信息

                       // Clears the loading state before handing the capacity, possibly null, to
                       // the view.
                       mView.loading(false);
                       mView.setAlbumCapacity(capacity);
                   }
               });
		 mCompositeSubscription.add(subscription);
	}

	@Override
	public void getIsOpenSync(final long albumVer, final Album album) {
        Subscription subscription=Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                refreshAlbumSyncStatus(subscriber);
            }

            // Reads the stored sync version for this album from the sync mark table and writes it
            // into the album. When it is non-empty, the server's version info decides whether that
            // version is the latest. E.g. a stored "7" is parsed to 7L; if hasReachMaxVersion(7)
            // is false, hasUpgrade becomes true.
            private void refreshAlbumSyncStatus(Subscriber<? super Album> subscriber) {
                try {
                    final Context context = mView.getContext();
                    String albumId = album.getAlbumId();
                    String albumVerKey = String.valueOf(albumVer);
                    AlbumOwner albumOwner = mView.getAlbumOwner();
                    String userId = ImUtil.getCurrentUidStr();
                    String rootPath = CloudalbumAppUtil.getRootPath();
                    String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                    String syncVer = CloudalbumSyncMarkDao.queryAlbumSyncVer(context, albumId, albumVerKey, albumOwner, userId, rootPath, bizType);
                    boolean hasUpgrade = false;
                    // setVer runs before the emptiness check, so the album's version is
                    // overwritten with whatever the DAO returned, empty included.
                    album.setVer(syncVer);

                    // An empty sync version means nothing is stored locally for this album; the
                    // album's existing hasUpgrade value is then left as it was.
                    if (!TextUtils.isEmpty(syncVer)) {

                        // 是否到最大版本号
                        hasUpgrade = !AlbumHttpService.getVersionInfo(albumVerKey, albumId, albumOwner, mBizContextId)
                                .hasReachMaxVersion(Long.parseLong(syncVer));
                        album.setHasUpgrade(hasUpgrade);
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "getIsOpenSync Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(album);
                subscriber.onCompleted();

            }

        }).compose(RxUtil.<Album>applySchedulers())
               .subscribe(new Subscriber<Album>() {
                   @Override
                   public void onCompleted() {
                   }

                   @Override
                   public void onError(Throwable e) {
                       // On error the view still receives the album, already given the stored sync
                       // version if that step ran, but gets no update notice.
                       mView.setUpdateAlbum(album);
                   }

                   @Override
                   public void onNext(Album album) {
                       // The update notice is shown only when the server reports a newer version
                       // than the stored one.
                       if (album.isHasUpgrade()) {// 相册是否有更新
                           mView.notifyWhenAlbumHasUpdate(album);
                       }
                       mView.setUpdateAlbum(album); // 设置相册数据
                   }
               });
        mCompositeSubscription.add(subscription);
	}

	/**
	 * Shows loading, builds the photo list from the sync store or the server, and delivers it with
	 * the album's stored sync version applied to the album.
	 */
	@Override
	public void getPhotoExtList(final Album album, final long albumVer, final String albumId, final OrderTypePhotos.PhotosType photosType, final OrderTypePhotos.OrderType orderType, final boolean fromServer) {
        // Both onNext and onError clear this loading state.
        mView.loading(true);
        //获取照片详情
    Subscription subscription=Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                fetchPhotoExtList(subscriber);
            }

            // Looks up the album's stored sync version and packs it into a placeholder entry. If a
            // version exists and fromServer is false, it reads photos from the sync store and,
            // when online, merges server comments and interactions into them. Otherwise it fetches
            // the list from the server. The placeholder is then prepended to any non-null list.
            private void fetchPhotoExtList(Subscriber<? super List<PhotoExt>> subscriber) {
                List<PhotoExt> photoList = null;
                // Created before the try so there is always an object to insert at index 0.
                PhotoExt firstPhotoExt = new PhotoExt();
                boolean hasAlbumLastVersion = false;
                try {
                    //开始请求图片列表
                    Photo firstPhoto = new Photo(); // 列表首位的占位项
                    String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                    // The empty-string concatenation yields the same string key that
                    // String.valueOf(albumVer) gives elsewhere.
                    String albumLastVer = CloudalbumSyncMarkDao.queryAlbumSyncVer(mView.getContext(), albumId, "" + albumVer, mView.getAlbumOwner(), ImUtil.getCurrentUidStr(), CloudalbumAppUtil.getRootPath(), bizType);
                    // The sync version is stored in the placeholder's photo id so it travels to
                    // onNext inside the list itself.
                    firstPhoto.setPhotoId(albumLastVer);
                    hasAlbumLastVersion = !TextUtils.isEmpty(albumLastVer);
                    firstPhotoExt.setPhoto(firstPhoto);
                } catch (IllegalFormatException e) {
                    Log.w(TAG, "getPhotoExtList Exception: ", e);
                }
                    // The local path is taken only when the sync store has a version for this
                    // album and the caller did not ask for the server.
                    if (hasAlbumLastVersion && !fromServer) {  // 同步云里存在相册信息
                        try {
                            final AlbumOwner albumOwner = mView.getAlbumOwner();
                            String bizContext = NDAppFactoryUtil.getBizType(mBizContextId);
                            String userId = ImUtil.getCurrentUidStr();
                            String rootPath = CloudalbumAppUtil.getRootPath();
                            photoList = CloudalbumSyncPhotoImageDao.queryPhotos(mView.getContext().getApplicationContext(), albumId, albumOwner, userId, rootPath, bizContext);
                            // Online, each local photo is matched to the server photo with the
                            // same id, and only non-null comment and interaction values are
                            // copied. E.g. server photo "a" with a comment and a null interaction
                            // gives local "a" the comment and keeps its own interaction.
                            if (CommonUtils.isNetworkConnected(mView.getContext())) {
                                List<PhotoExt> photoExtList = PhotoUploader.fetchAllPhotoExts(albumId, photosType, orderType, mView.getAlbumOwner(), mBizContextId);
                                // Matching compares every local photo against the server list
                                // until the first id match, so cost grows with local count times
                                // server count.
                                for (PhotoExt localPhoto : photoList) {
                                    for (PhotoExt photoExt : photoExtList) {
                                        if (localPhoto.getPhoto().getPhotoId().equals(photoExt.getPhoto().getPhotoId())) {
                                            if (photoExt.getComment() != null) {
                                                localPhoto.setComment(photoExt.getComment());
                                            }
                                            if (photoExt.getInteraction() != null) {
                                                localPhoto.setInteraction(photoExt.getInteraction());
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (ResourceException e1) {
                            Log.w(TAG, "getPhotoExtList Exception: ", e1);
                            subscriber.onError(e1);
                        }
                    } else {
                        //从相册服务器上获取图片列表
                        try {
                            // Server path, used when there is no stored sync version or fromServer
                            // is true.
                            photoList = PhotoUploader.fetchAllPhotoExts(albumId, photosType, orderType, mView.getAlbumOwner(), mBizContextId);
                        } catch (ResourceException e) {
                            Log.w(TAG, "getPhotoExtList Exception: ", e);
                            subscriber.onError(e);
                        }
                    }

                    // A null list gets no placeholder, so onNext passes null straight to the view.
                    if (photoList != null) {
                        // E.g. server [p1, p2] becomes [placeholder, p1, p2]; onNext later takes
                        // the version from index 0 and the view receives [p1, p2].
                        photoList.add(0, firstPhotoExt);
                    }

                subscriber.onNext(photoList);
                subscriber.onCompleted();
            }

        }).compose(RxUtil.<List<PhotoExt>>applySchedulers())
              .subscribe(new Subscriber<List<PhotoExt>>() {
                  @Override
                  public void onCompleted() {
                  }

                  @Override
                  public void onError(Throwable e) {
                      mView.loading(false);
                      String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                      mView.errorToast(message);
                  }

                  @Override
                  public void onNext(List<PhotoExt> photoExts) {
                      mView.loading(false);
                      if (photoExts != null && photoExts.size() > 0) {
                          // 下标0是占位项，取出后移除
                          PhotoExt firstPhotoExt = photoExts.get(0);
                          // The album's version is set to the stored sync version even on the
                          // server path, then the album is pushed to the view again; with a null
                          // album only the removal below happens.
                          if (album != null) {
                              album.setVer(firstPhotoExt.getPhoto().getPhotoId());
                              mView.setRefreshAlbum(album);
                          }
                          // Removed before setPhotoExtList so the view never sees the placeholder.
                          photoExts.remove(0);
                      }
                      mView.setPhotoExtList(photoExts);// 图片list

                  }

              });
        mCompositeSubscription.add(subscription);

	}

	@Override
	public void getPhotoExtLocalList(final String albumId) {
        Subscription subscription=Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                loadLocalPhotoExts(subscriber);
            }

            // Reads photos only from the sync store, with no network call and no placeholder
            // entry.
            private void loadLocalPhotoExts(Subscriber<? super List<PhotoExt>> subscriber) {
                List<PhotoExt> photoList = null;
                try {
                    final AlbumOwner albumOwner = mView.getAlbumOwner();
                    String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                    String userId = ImUtil.getCurrentUidStr();
                    String rootPath = CloudalbumAppUtil.getRootPath();
                    photoList = CloudalbumSyncPhotoImageDao.queryPhotos(mView.getContext().getApplicationContext(), albumId, albumOwner, userId, rootPath, bizType);
                } catch (IllegalFormatException e) {
                    Log.w(TAG, "getPhotoExtLocalList Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(photoList);
                subscriber.onCompleted();
            }

        }).compose(RxUtil.<List<PhotoExt>>applySchedulers())
               .subscribe(new Subscriber<List<PhotoExt>>() {
                   @Override
                   public void onCompleted() {
                   }

                   @Override
                   public void onError(Throwable e) {
                       // Clears a loading state that this method never sets itself.
                       mView.loading(false);
                       String message = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                       mView.errorToast(message);
                   }

                   @Override
                   public void onNext(List<PhotoExt> photoExts) {
                       mView.loading(false);
                       mView.setPhotoExtList(photoExts);
                   }

               });
		mCompositeSubscription.add(subscription);
	}

	@Override
	public void onDestroy() {
		// Cancels every subscription collected so far; in RxJava's CompositeSubscription, a
		// subscription added after this is unsubscribed as soon as it is added.
		RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
	}

	@Override
	public void postPraise(final String photoId, final PraiseAction action, final PhotoExt photo, final String currentId) {
		// The owner is read once, before the Observable is built, and captured for the praise
		// call.
		final AlbumOwner owner = mView.getAlbumOwner();
        Subscription subscription=Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                praisePhoto(subscriber);
            }

            private void praisePhoto(Subscriber<? super Boolean> subscriber) {
                try {
                    // The domain call's Boolean is emitted as is; false leads to no event and no
                    // view change.
                    boolean isSuccess = PraiseDomain.doPraise(photoId, action, owner, mBizContextId);//点赞接口
                    subscriber.onNext(isSuccess);
                } catch (ResourceException e) {
                    Log.w(TAG, "onPostPraise Exception", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }

        }).compose(RxUtil.<Boolean>applySchedulers())
               .subscribe(new Subscriber<Boolean>() {
                   @Override
                   public void onCompleted() {
                   }

                   // A failed praise is not shown to the user.
                   @Override
                   public void onError(Throwable e) {
                   }

                   @Override
                   public void onNext(Boolean isSuccess) {
                       // The event is posted only on success, and its payload tells listeners
                       // whether the praised photo is the current one. E.g. currentId "p9" with
                       // photoId "p9" posts true; an empty currentId posts false.
                       if (isSuccess) {
                           if (!TextUtils.isEmpty(currentId) && currentId.equals(photoId)) {//刷新点赞状态
                               EventBus.postEvent("action_ispraise_photolist", true);
                           } else {
                               EventBus.postEvent("action_ispraise_photolist", false);
                           }
                       }
                   }
                 });
		mCompositeSubscription.add(subscription);

	}
}
