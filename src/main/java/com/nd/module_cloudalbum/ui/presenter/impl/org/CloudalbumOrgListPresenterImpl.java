/*
 * Loads the albums of one organization for the list screen through a chain of three Rx steps, each
 * handing its list to the next on success. getBusinessAlbum picks albums from the server or, when
 * offline, from the local sync store. patchAlbumInteractions fills in photo counts, and
 * getAlbumUpdateVersions sets each album's version and upgrade flag before the view receives the
 * list. Albums taken from the local sync store are marked by setting their tag field to true, and
 * later steps read that mark to choose local over remote data. getUserOrganization separately
 * resolves the user's organization node id for the view.
 */
package com.nd.module_cloudalbum.ui.presenter.impl.org;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncAlbumDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncMarkDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgListPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumOrgListPresenterImpl implements CloudalbumOrgListPresenter {

     private static final String TAG = "BusinessListPresenter";


    private final View mView;

    /**
     * Holds the subscriptions of the album chain so onDestroy can unsubscribe them together.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Business context id; every step derives the bizType key for local DAO lookups from it and
     * passes it to the domain and HTTP services.
     */
    private String mBizContextId;


    public CloudalbumOrgListPresenterImpl(View view, String bizContextId) {
        this.mView = view;
        this.mBizContextId = bizContextId;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    @Override
    public void getBusinessAlbum(final String orgId) {
        // Context, owner, uid and appId are captured once here and reused as the key of every
        // local sync lookup along the chain.
        final Context context = mView.getContext();
        final AlbumOwner owner = mView.getAlbumOwner();
        final String uid = String.valueOf(ImUtil.getCurrentUid());
        final String appId = CloudalbumAppUtil.getAppId();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                List<Album> result = null;
                String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                // Online, the server list decides which albums appear; offline, only albums with a
                // sync mark in the local store are shown.
                if (CommonUtils.isNetworkConnected(context)) {
                    try {
                        List<Album> albums = AlbumDomainService.getAlbums(String.valueOf(5), orgId, owner, mBizContextId);
                        // Keyed by each album's position in the server list so the result keeps
                        // server order; positions skipped for null or id-less albums leave gaps
                        // that valueAt closes. Example: server list [A (marked), null, B] stores
                        // keys 0 and 2 and yields [local A, B].
                        SparseArray<Album> dataCache = new SparseArray<>();
                        if (albums != null && !albums.isEmpty()) {
                            for (int i = 0; i < albums.size(); i++) {
                                Album album = albums.get(i);
                                if (album != null && !TextUtils.isEmpty(album.getAlbumId())) {
                                    String albumId = album.getAlbumId();
                                    bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                                    // A synced album is refreshed in the local store from the
                                    // server copy, then re-read so the view shows the stored
                                    // record; tag true tells patchAlbumInteractions to count its
                                    // photos locally.
                                    if (CloudalbumSyncMarkDao.hasAlbumSyncMark(context, albumId, orgId, owner, uid, appId, bizType)) {
                                        CloudalbumSyncAlbumDao.updateAlbum(context, album, orgId, owner, uid, appId, bizType);
                                        Album localAlbum = CloudalbumSyncAlbumDao.queryAlbum(context, albumId, orgId, true, owner, uid, appId, bizType);
                                        // If the re-read returns nothing usable, the album is left
                                        // out of the result.
                                        if (localAlbum != null && !TextUtils.isEmpty(localAlbum.getAlbumId())) {
                                            localAlbum.tag = true;
                                            dataCache.put(i, localAlbum);
                                        }
                                    } else {
                                        dataCache.put(i, album);
                                    }
                                }
                            }
                        }
                        result = new ArrayList<Album>();
                        for (int i = 0; i < dataCache.size(); i++) {
                            result.add(dataCache.valueAt(i));
                        }
                    } catch (ResourceException e) {
                        Log.w(TAG, "getBusinessAlbum Exception", e);
                        subscriber.onError(e);
                    }
                } else {
                    try {
                        bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                        // Offline path loads only albums with sync marks and tags them all true,
                        // so their photo counts come from the local image store.
                        List<String> albumIds = CloudalbumSyncMarkDao.querySyncAlbumIds(context, orgId, owner, uid, appId, bizType);
                        result = CloudalbumSyncAlbumDao.queryAlbums(context, albumIds, orgId, owner, uid, appId, bizType);
                        if (result != null && !result.isEmpty()) {
                            for (Album album : result) {
                                if (album != null) {
                                    album.tag = true;
                                }
                            }
                        }
                    } catch (IllegalFormatException e) {
                        Log.w(TAG, "getBusinessAlbum Exception", e);
                    }
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<Album>>applySchedulers()).subscribe(new Subscriber<List<Album>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // The photo-list failure string is the fallback when no message can be taken from
                // the exception.
                String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_photo_list_failure);
                mView.errorToast(errorMsg);
            }

            @Override
            public void onNext(List<Album> result) {
                // A null or empty list skips the count and version steps and goes straight to the
                // view.
                if (result != null && !result.isEmpty()) {
                    patchAlbumInteractions(context, orgId, result, owner, uid, appId);
                } else {
                    mView.getBusinessAlbumSuccess(result);
                }
            }
        });
        mCompositeSubscription.add(subscription);

    }

    /**
     * Sets each album's photo count: tagged albums from the local image store, the others from one
     * batched server request for interaction data. On success the list goes on to
     * getAlbumUpdateVersions; on a ResourceException the view receives the list as it stands.
     */
    public void patchAlbumInteractions(final Context context, final String orgId, final List<Album> albums, final AlbumOwner owner, final String uid, final String appId) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                try {
                    if (albums != null && !albums.isEmpty()) {
                        // Maps album id to its index in the list so each returned interaction can
                        // be matched to its album; if two albums share an id, only the later index
                        // is kept and receives the count.
                        ArrayMap<String, Integer> idOffsetCache = new ArrayMap<>();
                        for (int i = 0; i < albums.size(); i++) {
                            Album album = albums.get(i);
                            if (album != null && !TextUtils.isEmpty(album.getAlbumId())) {
                                String albumId = album.getAlbumId();
                                // The tag must be a Boolean true; any other value, including null,
                                // sends the album to the server request.
                                if (album.tag instanceof Boolean && (boolean) album.tag) {
                                    String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                                    album.setPhotosNum(CloudalbumSyncPhotoImageDao.queryPhotoSize(context.getApplicationContext(), albumId, owner, uid, appId, bizType));
                                } else {
                                    idOffsetCache.put(albumId, i);
                                }
                            }
                        }
                        // The server is asked only when at least one album is not locally synced.
                        if (!idOffsetCache.isEmpty()) {
                            List<String> formatArgs = new ArrayList<String>();
                            formatArgs.addAll(idOffsetCache.keySet());
                            // All non-synced ids go in one request, in the map's key order rather
                            // than list order.
                            List<AlbumInteraction> resultList = AlbumDomainService.getAlbumInteractions(formatArgs, owner, mBizContextId);
                            if (resultList != null && !resultList.isEmpty()) {
                                for (AlbumInteraction ak : resultList) {
                                    if (ak != null && !TextUtils.isEmpty(ak.getAlbumId())) {
                                        String albumId = ak.getAlbumId();
                                        long photos = ak.getPhoto();
                                        if (idOffsetCache.containsKey(albumId)) {
                                            int offset = idOffsetCache.get(albumId);
                                            if (offset >= 0 && offset < albums.size() && albums.get(offset) != null) {
                                                albums.get(offset).setPhotosNum(photos);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    subscriber.onNext(albums);
                } catch (ResourceException e) {
                    Log.w(TAG, "patchAlbumInteractions Exception", e);
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<List<Album>>applySchedulers()).subscribe(new Subscriber<List<Album>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                // The view still gets the list, with whatever counts were set before the error,
                // and the version step is skipped.
                mView.getBusinessAlbumSuccess(albums);
            }

            @Override
            public void onNext(List<Album> result) {
                getAlbumUpdateVersions(orgId, result);
            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取相册更新相关
     * @param orgId 群id
     * @param albums 群组下的相册
     */
    public void getAlbumUpdateVersions(final String orgId, final List<Album> albums) {
         // For each album, reads the locally stored sync version and, when online, the server's
         // version info. The stored version always replaces the album's ver, and hasUpgrade is set
         // only when both are present. Example: stored version "3" with hasReachMaxVersion(3)
         // false sets hasUpgrade true.
         Subscription subscribe = Observable.create(new Observable.OnSubscribe<List<Album>>() {
            @Override
            public void call(Subscriber<? super List<Album>> subscriber) {
                for (Album album : albums) {
                    try {
                        if (album != null && !TextUtils.isEmpty(album.getAlbumId())) {
                            AlbumVersions albumVersions = null;
                            // Network state is checked per album, so albums processed after a
                            // disconnect skip the server versions.
                            if (CommonUtils.isNetworkConnected(mView.getContext())) {
                                //有网络加载服务器版本
                                albumVersions = AlbumHttpService.getAlbumVersions(orgId, album.getAlbumId(), mView.getAlbumOwner(), mBizContextId);
                            }

                            String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                            String syncVer = CloudalbumSyncMarkDao.queryAlbumSyncVer(mView.getContext(), album.getAlbumId(), orgId,
                                    mView.getAlbumOwner(), ImUtil.getCurrentUidStr(), CloudalbumAppUtil.getAppId(), bizType);
                            //设置相册版本
                            album.setVer(syncVer);

                            // Without server versions or a stored version, hasUpgrade keeps
                            // whatever value the album already had.
                            if (albumVersions != null && !TextUtils.isEmpty(syncVer)) {
                                album.setHasUpgrade(!albumVersions.hasReachMaxVersion(Long.parseLong(syncVer)));
                            }
                        }
                    } catch (ResourceException e) {
                        // The error is reported but the loop goes on to later albums.
                        Log.w(TAG, "getAlbumUpdateVersions Exception", e);
                        subscriber.onError(e);
                    }
                }

                subscriber.onNext(albums);
                subscriber.onCompleted();

            }
        }).compose(RxUtil.<List<Album>>applySchedulers()).subscribe(new Subscriber<List<Album>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // After the error toast the view still receives the list.
                String errorMsg = ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_menu_get_album_information_failed);
                mView.errorToast(errorMsg);
                //处理完毕或失败更新数据
                mView.getBusinessAlbumSuccess(albums);
            }

            @Override
            public void onNext(List<Album> albums) {
                // 处理完毕更新数据
                mView.getBusinessAlbumSuccess(albums);
            }
        });
        mCompositeSubscription.add(subscribe);
    }


    @Override
    public void getUserOrganization() {

        // Resolves the user's organization node id through ImUtil and hands it to setUserOrg; any
        // exception is routed to getUserOrgInfoFailure.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String orgNodeId = ImUtil.getOrgNodeId();
                    subscriber.onNext(orgNodeId);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).compose(RxUtil.<String>applySchedulers()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.getUserOrgInfoFailure();
                }

            }

            @Override
            public void onNext(String s) {
                if (mView != null) {
                    mView.setUserOrg(s);
                }
            }
        });
    }



    @Override
    public void onDestroy() {
        // Unsubscribes the album chain's subscriptions through RxUtil so their callbacks no longer
        // reach the view.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
