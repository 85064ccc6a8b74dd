/*
 * Backs a cloud album's photo list screen: it loads pages of photos and runs album and photo
 * actions (delete, download, praise, rename, interaction and status fetches), reporting back
 * through the View. Each action wraps a blocking domain or HTTP call in an RxJava Observable. On
 * success it refreshes the affected caches by executing AlbumListCacheRequest, AlbumSyncRequest or
 * AlbumPhotosCacheDao objects before emitting. Photo loading takes one of two paths, chosen per
 * call by CacheConfig: a cache-backed load guarded by mRequesting, or direct offset paging that
 * accumulates and deduplicates results in mPhotoExts. Both paths share the paging state in
 * mCurrentPage and mLastTotal, and every request that is not a load-more resets it; onDestroy
 * cancels both subscription groups.
 */
package com.nd.module_cloudalbum.ui.presenter.impl;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.domain.pilot.PhotoUploader;
import com.nd.module_cloudalbum.sdk.domain.pilot.PraiseDomain;
import com.nd.module_cloudalbum.sdk.http.CloudalbumHttpRx;
import com.nd.module_cloudalbum.sdk.http.cache.CacheConfig;
import com.nd.module_cloudalbum.sdk.http.cache.dao.AlbumListCacheRequest;
import com.nd.module_cloudalbum.sdk.http.cache.dao.AlbumSyncRequest;
import com.nd.module_cloudalbum.sdk.http.cache.dao.AlbumPhotosCacheDao;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoListPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumPhotoListPresenterImpl implements CloudalbumPhotoListPresenter{

    private final static String TAG = "PhotoListPresenterImpl";
    // 默认拉取照片的个数
    private static final int DEFAULT_REQUEST_PAGE_SIZE = 50;
    /**
     * Counts the responses that reported more data since the last reset; only its zero test is
     * read, to decide whether a request is a first page.
     */
    private AtomicInteger mCurrentPage = new AtomicInteger(0);
    /**
     * Means different things on the two paths: the direct path keeps the running offset (the sum
     * of raw page sizes), while the cache path keeps the size of the last result list so it can
     * detect growth.
     */
    private AtomicInteger mLastTotal = new AtomicInteger(0);

    /**
     * Holds the accumulated, deduplicated photos shown by the direct path; it is cleared on each
     * first page and handed whole to the view after every page.
     */
    private List<PhotoExt> mPhotoExts = new ArrayList<>();
    /**
     * Holds the photo ids already in mPhotoExts and is kept in step with it, so a photo repeated
     * across pages is added only once.
     */
    private Set<String> mPhotoIdMap = new HashSet<>();

    private View mView;
    private String mBizContextId;
    /**
     * Holds the action subscriptions; once onDestroy unsubscribes it, RxJava 1 unsubscribes
     * anything added to it afterwards at once.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Holds only the direct-path page requests, so a first page can cancel them without touching
     * other actions; it is created lazily and replaced on each first page.
     */
    private CompositeSubscription mPageRequestSubscriptions;

    /**
     * Created lazily with the albumId of the first cache-backed load and reused afterwards; later
     * albumId values reach PhotoUploader only as an argument.
     */
    private AlbumPhotosCacheDao mGetPhotosCacheDao;
    /**
     * True while a cache-backed load is outstanding. It is set after PhotoUploader.loadPhotoExts
     * returns and cleared in the listener's done or onException; the direct path does not read it.
     */
    private AtomicBoolean mRequesting = new AtomicBoolean(false);

    public CloudalbumPhotoListPresenterImpl(View view, String bizContextId) {
        this.mView = view;
        this.mBizContextId = bizContextId;
        // Built through RxUtil from the field, which is still null here; every action below adds
        // its subscription to this group.
        this.mSubscriptions = RxUtil.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    @Override
    public void deleteAlbum(final String albumId, final int photoCount) {
        mView.pending(R.string.cloudalbum_deleting);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean isDelete = AlbumDomainService.deleteAlbum(albumId, mView.getAlbumOwner(), mBizContextId);
                    if (isDelete) {
                        new AlbumListCacheRequest(mBizContextId).execute();

                        // An album with no photos has nothing to resync, so the sync request is
                        // skipped when photoCount is 0 or less.
                        if (photoCount>0) {
                            new AlbumSyncRequest(mBizContextId).execute();
                        }

                        AlbumPhotosCacheDao cacheDao = new AlbumPhotosCacheDao(albumId, mBizContextId);
                        if (cacheDao != null) {
                            cacheDao.execute();
                        }
                    }
                    subscriber.onNext(isDelete);
                } catch (ResourceException e) {
                    Log.w(TAG, "deleteAlbum Exception: ", e);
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
                if (mView != null) {
                    mView.cleanPending();
                    String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_menu_delete_album_failed);
                    mView.errorToast(errorMsg);
                }
            }

            @Override
            public void onNext(Boolean isDelete) {
                if (mView != null) {
                    mView.cleanPending();
                    if (isDelete) {
                        mView.setDeleteAlbum();
                    }
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getErpSelfiesStatus() {
        Subscription subscription = CloudalbumHttpRx.getErpSelfiesStatus(mBizContextId)
                .subscribe(new Subscriber<ResultGetTaskStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultGetTaskStatus taskStatus) {
                        if (mView != null) {
                            mView.getErpSelfiesSuccess(taskStatus);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getPhotoExtList(final int requestType, final boolean isInit, final String albumId, final OrderTypePhotos.PhotosType photosType, final OrderTypePhotos.OrderType orderType) {
        if (CacheConfig.getInstance().isEnabled()) {
            getPhotoExtListWithCacheDao(requestType, isInit, albumId, photosType, orderType);
        } else {
            getPhotoExtListDirect(requestType, isInit, albumId, photosType, orderType);
        }
    }

    private void getPhotoExtListWithCacheDao(int requestType, boolean isInit, final String albumId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType) {
        // A call made while another cache-backed load is outstanding is dropped, not queued.
        if (mRequesting.get()) return;

        // requestType 2 loads the next page, 1 forces a refresh
        final boolean isLoadMore = requestType == 2;
        // Any request other than a load-more restarts paging; loading(!isInit) passes false for
        // the initial load.
        if (!isLoadMore) {
            mCurrentPage.set(0);
            mLastTotal.set(0);

            mView.loading(!isInit);
        }

        Log.i("David", "getPhotoExtListWithCacheDao START " + (isLoadMore?"More":"First") + "!!");
        // Read after the reset, so every non-load-more request is a first page. A load-more is
        // also treated as one while mCurrentPage is still 0, as after a first load that reported
        // no more data.
        final boolean isFirstPage = mCurrentPage.get() == 0;
        final boolean needRefresh = requestType == 1;
        final AlbumOwner albumOwner = mView.getAlbumOwner();

        if (mGetPhotosCacheDao == null) {
            mGetPhotosCacheDao = new AlbumPhotosCacheDao(albumId, mBizContextId);
        }

        IListDataRetrieveListener<PhotoExt> listener = new IListDataRetrieveListener<PhotoExt>() {
            // Keeps whichever list arrived last, from cache or server, and done() consumes it; a
            // server list delivered after a cache list replaces it.
            List<PhotoExt> result;

            @Override
            public void onServerDataRetrieve(List<PhotoExt> list, Map<String, Object> extInfo) {
                Log.i(TAG, "getPhotoExtList :: onServerDataRetrieve listSize-->" + (list == null ? "null" : list.size()));
                result = list;
            }

            @Override
            public void onCacheDataRetrieve(List<PhotoExt> list, Map<String, Object> extInfo, boolean isTimeOut) {
                Log.i(TAG, "getPhotoExtList :: onCacheDataRetrieve listSize-->" + (list == null ? "null" : list.size()));
                result = list;
            }

            @Override
            public void onException(Exception e) {
                mRequesting.set(false);
                if (mView != null) {
                    mView.loading(false);
                    String errorInfo = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                    mView.errorToast(errorInfo);
                    mView.setErrorView(errorInfo, isLoadMore);
                }
            }

            @Override
            public Handler getCallBackLooperHandler() {
                return AppFactory.instance().getUiHandler();
            }

            @Override
            public void done() {
                mRequesting.set(false);
                if (mView != null) {
                    mView.loading(false);
                    // Duplicates are removed before the paging check, so that check compares the
                    // deduplicated count.
                    result = CommonUtils.duplicateRemoval(result);

                    // Must run exactly once per result, because it updates mLastTotal and
                    // mCurrentPage. Example: after a reset, a result of 50 items gives true and
                    // sets mLastTotal to 50; a next result of 80 gives true and sets it to 80;
                    // another 80 gives false.
                    boolean hasMoreData = hasMoreDataWhenCacheDao(result);
                    mView.setPhotoExtList(result, hasMoreData, isLoadMore);

                    Log.i("David", "getPhotoExtListWithCacheDao DONE !!");
                }
            }
        };

        try {
            // mRequesting is set only after this call returns without throwing; if it throws,
            // onException reports the error and the flag stays false.
            PhotoUploader.loadPhotoExts(mGetPhotosCacheDao, listener, albumId, photosType, orderType, albumOwner, isFirstPage, needRefresh);
            mRequesting.set(true);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onException(e);
        }
    }

    private void getPhotoExtListDirect(int requestType, boolean isInit, final String albumId, final OrderTypePhotos.PhotosType photosType, final OrderTypePhotos.OrderType orderType) {
        final boolean isLoadMore = requestType == 2;

        if (!isLoadMore) {
            mCurrentPage.set(0);
            mLastTotal.set(0);

            mView.loading(!isInit);
        }
        // Uses the same first-page rule as the cache path; here it also picks the request offset
        // and decides whether the accumulated photos are cleared.
        final boolean isFirstPage = mCurrentPage.get() == 0;
        final AlbumOwner albumOwner = mView.getAlbumOwner();

        // A first page starts a fresh list, so photos from an earlier load or ordering are not
        // mixed in.
        if (isFirstPage) {
            mPhotoExts.clear();
            mPhotoIdMap.clear();

            // Any earlier composite is cancelled and discarded, so a page request still in flight
            // cannot append to the new list. It is replaced below, because adding to an
            // unsubscribed CompositeSubscription would unsubscribe the new request at once.
            if (mPageRequestSubscriptions != null) {
                mPageRequestSubscriptions.unsubscribe();
                mPageRequestSubscriptions = null;
            }
        }

        // Recreated here after a first page discarded it, or on the very first direct load.
        if (mPageRequestSubscriptions == null) {
            mPageRequestSubscriptions = new CompositeSubscription();
        }

        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<PhotoExt>>() {
            @Override
            public void call(Subscriber<? super List<PhotoExt>> subscriber) {
                try {
                    // Pages by offset: a first page starts at 0 and later pages start at
                    // mLastTotal, the raw item count of all pages received since the reset.
                    // Example: pages of 50, 50 and 12 are requested at offsets 0, 50 and 100.
                    List<PhotoExt> list = PhotoUploader.fetchPhotoExtPage(
                            albumId,        // 相册ID
                            photosType,     // 图片类型
                            orderType,      // 排序类型
                            isFirstPage ? 0 : mLastTotal.get(),  // 拉取第一页单独拉取数据
                            DEFAULT_REQUEST_PAGE_SIZE,
                            albumOwner,     // 相册所属者
                            mBizContextId   // 业务ID
                    );
                    subscriber.onNext(list);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // onCompleted is sent from finally whether onNext or onError ran.
                    subscriber.onCompleted();
                }
            }
        })
                .compose(RxUtil.<List<PhotoExt>>applySchedulers())
                .subscribe(new Subscriber<List<PhotoExt>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.loading(false);
                            String errorInfo = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                            mView.errorToast(errorInfo);
                            mView.setErrorView(errorInfo, isLoadMore);
                        }
                    }

                    @Override
                    public void onNext(List<PhotoExt> list) {
                        if (mView != null) {
                            mView.loading(false);
                            /**
                             * 处理分页请求总数小于总量的情况
                             */
                            boolean hasMoreData = hasMoreDataWhenDirect(list);

                            if (list != null && !list.isEmpty()) {
                                for (PhotoExt photoExt : list) {
                                    // Entries without a photo or a photo id are skipped and never
                                    // shown.
                                    if (photoExt != null && photoExt.getPhoto() != null && !TextUtils.isEmpty(photoExt.getPhoto().getPhotoId())) {
                                        String photoId = photoExt.getPhoto().getPhotoId();
                                        // 去除重复的
                                        if (!mPhotoIdMap.contains(photoId)) {
                                            mPhotoExts.add(photoExt);
                                            mPhotoIdMap.add(photoId);
                                        }
                                    }
                                }
                            }
                            // The whole accumulated list goes to the view on every page, not just
                            // the new items, together with isLoadMore.
                            mView.setPhotoExtList(mPhotoExts, hasMoreData, isLoadMore);
                        }
                    }
                });
        // Added to the page group so that the next first page can cancel this request.
        mPageRequestSubscriptions.add(subscription);
    }

    /**
     * On the direct path, a full page of DEFAULT_REQUEST_PAGE_SIZE (50) means more may follow.
     * Example: a page of 50 returns true, adds 50 to mLastTotal and increments mCurrentPage; a
     * page of 12 returns false, adds 12 and leaves mCurrentPage as is. A null list returns false
     * and changes nothing.
     */
    private boolean hasMoreDataWhenDirect(List<PhotoExt> list) {
        boolean hasMoreData = false;
        if (list != null && list.size() == DEFAULT_REQUEST_PAGE_SIZE) {
            hasMoreData = true;
        }
        if (list != null) {
            mLastTotal.set(mLastTotal.get() + list.size());
        }

        if (hasMoreData) {
            mCurrentPage.incrementAndGet();
        }
        return hasMoreData;
    }

    /**
     * 处理分页请求总数等于总量的情况
     *
     */
    private boolean hasMoreDataWhenCacheDao(List<PhotoExt> list) {
        boolean hasMoreData = false;
        if (list != null && list.size() != mLastTotal.get()) {
            hasMoreData = true;
            mLastTotal.set(list.size());
        }
        if (hasMoreData) {
            mCurrentPage.incrementAndGet();
        }
        return hasMoreData;
    }

    @Override
    public void multiDeletePhoto(final List<PhotoExt> photoExtList) {
        if (photoExtList == null || photoExtList.isEmpty()) return;
        mView.pending(R.string.cloudalbum_deleting);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> photoIdList = new ArrayList<String>();
                Set<String> albumIdSet = new HashSet<>();
                for (int i = 0 ; i < photoExtList.size(); i++) {
                    // Entries lacking a photo or a photo id are left out. Album ids go into a set,
                    // so each affected album's photo cache is refreshed once even when several of
                    // its photos are deleted.
                    if (photoExtList.get(i) != null && photoExtList.get(i).getPhoto() != null && !TextUtils.isEmpty(photoExtList.get(i).getPhoto().getPhotoId())) {
                        Photo photo = photoExtList.get(i).getPhoto();
                        photoIdList.add(photo.getPhotoId());
                        albumIdSet.add(photo.getAlbumId());
                    }
                }

                try {
                    boolean isDeleted = AlbumDomainService.deletePhotos(photoIdList, mView.getAlbumOwner(), mBizContextId);
                    if (isDeleted) {
                        // The sync data is refreshed once per batch, followed by one
                        // AlbumPhotosCacheDao per distinct album.
                        new AlbumSyncRequest(mBizContextId).execute();
                        if (albumIdSet != null && !albumIdSet.isEmpty()) {
                            for (String albumId : albumIdSet) {
                                AlbumPhotosCacheDao cacheDao = new AlbumPhotosCacheDao(albumId, mBizContextId);
                                if (cacheDao != null) {
                                    cacheDao.execute();
                                }
                            }
                        }
                    }
                    subscriber.onNext(isDeleted);
                } catch (ResourceException e) {
                    Log.w(TAG, "multiDeletePhoto Exception: ", e);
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
                        if (mView != null) {
                            mView.cleanPending();
                            String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_delete_photo_failed);
                            mView.errorToast(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(Boolean isDelete) {
                        if (mView != null) {
                            mView.cleanPending();
                            // The view receives the boolean as returned, including false.
                            mView.setMultDeleteDone(isDelete);
                        }
                    }
                });
        mSubscriptions.add(subscription);

    }

    @Override
    public void multiDownloadPhoto(final List<PhotoExt> photoExtList) {
        mView.pending(R.string.cloudalbum_downloading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                Set<String> albumIdSet = new HashSet<>();
                boolean isSaved = false;
                try {
                    // Stops at the first failed save, so isSaved ends as the result of the last
                    // photo attempted; for an empty list it stays false.
                    for (int i = 0; i < photoExtList.size(); i++) {
                        Photo photo = photoExtList.get(i).getPhoto();
                        AlbumDomainService.markPhotoDownloaded(photo.getPhotoId(), mView.getAlbumOwner(), mBizContextId);
                        albumIdSet.add(photo.getAlbumId());
                        isSaved = LocalFileUtil.saveImageToGallery(photo, false, CloudalbumAppUtil.getAppContext(), mView.getAlbumOwner());
                        if (!isSaved) {
                            break;
                        }
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "multiDownloadPhoto Exception: ", e);
                    subscriber.onError(e);
                }
                // Runs however the loop ended and refreshes the caches for every album it reached;
                // an empty set skips the sync request.
                if (!albumIdSet.isEmpty()) {
                    new AlbumSyncRequest(mBizContextId).execute();
                    for (String id : albumIdSet) {
                        AlbumPhotosCacheDao cacheDao = new AlbumPhotosCacheDao(id, mBizContextId);
                        if (cacheDao != null) {
                            cacheDao.execute();
                        }
                    }
                }
                subscriber.onNext(isSaved);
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
                        if (mView != null) {
                            mView.cleanPending();
                            String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                            mView.errorToast(errorMsg);
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (mView != null) {
                            mView.cleanPending();
                            mView.setMultDownloadDone(success);
                        }
                    }
                });
        mSubscriptions.add(subscription);

    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mSubscriptions);
        RxUtil.unsubscribeIfNotNull(mPageRequestSubscriptions);
    }

    @Override
    public void patchAlbumInteractions(final String albumId) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<AlbumInteraction>() {
            @Override
            public void call(Subscriber<? super AlbumInteraction> subscriber) {
                try {
                    AlbumInteraction albumInteraction = AlbumDomainService.fetchAlbumInteraction(albumId, mView.getAlbumOwner(), mBizContextId);
                    subscriber.onNext(albumInteraction);
                } catch (ResourceException e) {
                    Log.w(TAG, "patchAlbumInteractions Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .compose(RxUtil.<AlbumInteraction>applySchedulers())
                .subscribe(new Subscriber<AlbumInteraction>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AlbumInteraction interaction) {
                        if (mView != null && interaction != null) {
                            mView.setAlbumInteractions(interaction);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void downloadPhoto(final PhotoExt photoExt) {
        mView.pending(R.string.cloudalbum_downloading);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSaved = false;

                try {
                    Photo photo = photoExt.getPhoto();
                    if (photo != null) {
                        AlbumDomainService.markPhotoDownloaded(photo.getPhotoId(), mView.getAlbumOwner(), mBizContextId);
                        new AlbumSyncRequest(mBizContextId).execute();

                        String albumId = photo.getAlbumId();
                        AlbumPhotosCacheDao cacheDao = new AlbumPhotosCacheDao(albumId, mBizContextId);
                        if (cacheDao != null) {
                            cacheDao.execute();
                        }

                        isSaved = LocalFileUtil.saveImageToGallery(photo, false, CloudalbumAppUtil.getAppContext(), mView.getAlbumOwner());
                    }
                    subscriber.onNext(isSaved);
                } catch (ResourceException e) {
                    Log.w(TAG, "onDownloadPhoto Exception: ", e);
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
                if (mView != null) {
                    mView.cleanPending();
                    String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_download_photo_failed);
                    mView.errorToast(errorMsg);
                }
            }

            @Override
            public void onNext(Boolean success) {
                if (mView != null) {
                    mView.cleanPending();
                    if (success) {
                        mView.setDownloadDone(photoExt);
                        mView.toast(R.string.cloudalbum_download_success);
                    } else {
                        mView.toast(R.string.cloudalbum_download_photo_failed);
                    }
                }
            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void postPraise(final String currentPhotoId, final PraiseAction action, final PhotoExt photoExt, final String photoId) {
        // The owner is read on the calling thread before subscribing, unlike the delete, download,
        // interaction and edit actions, which read it inside the background work.
        final AlbumOwner albumOwner = mView.getAlbumOwner();

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean isSuccess = PraiseDomain.savePraise(currentPhotoId, action, albumOwner, mBizContextId);

                    // The caches are refreshed whenever the photo has an album id, even when
                    // savePraise returned false.
                    if (photoExt != null && photoExt.getPhoto() != null && !TextUtils.isEmpty(photoExt.getPhoto().getAlbumId())) {

                        new AlbumSyncRequest(mBizContextId).execute();

                        String albumId = photoExt.getPhoto().getAlbumId();
                        AlbumPhotosCacheDao cacheDao = new AlbumPhotosCacheDao(albumId, mBizContextId);
                        if (cacheDao != null) {
                            cacheDao.execute();
                        }
                    }

                    subscriber.onNext(isSuccess);
                } catch (ResourceException e) {
                    Log.w(TAG, "onPostPraise Exception", e);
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
            }

            @Override
            public void onNext(Boolean success) {
                // Only a successful praise posts the event; its payload is true when the praised
                // photo is the one named by photoId. Errors and false results post nothing.
                if (success) {
                    if (!TextUtils.isEmpty(photoId) && photoId.equals(currentPhotoId)) {
                        EventBus.postEvent("action_ispraise_photolist", true);
                    } else {
                        EventBus.postEvent("action_ispraise_photolist", false);
                    }
                }

            }
        });
        mSubscriptions.add(subscription);
    }

    @Override
    public void editAlbum(final Album album, final String title, final Image image) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Album>() {
            @Override
            public void call(Subscriber<? super Album> subscriber) {
                Album result = null;
                try {
                    result = AlbumDomainService.editAlbum(album, title, image, mView.getAlbumOwner(), mBizContextId);
                    if (result != null) {
                        new AlbumListCacheRequest(mBizContextId).execute();
                    }
                } catch (ResourceException e) {
                    Log.w(TAG, "editAlbum Exception: ", e);
                    subscriber.onError(e);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
        .compose(RxUtil.<Album>applySchedulers())
        .subscribe(new Subscriber<Album>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    String mess = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_rename_album_failure);
                    // Errors are shown as an inline tip rather than a toast.
                    mView.setEditAlbumErrTip(mess);
                }
            }

            @Override
            public void onNext(Album album) {
                // A null album leaves the view unchanged and shows no success toast.
                if (mView != null && album != null) {
                    mView.toast(R.string.cloudalbum_rename_album_success);
                    mView.updateAlbum(album);
                }
            }
        });
        mSubscriptions.add(subscription);
    }
}
