/*
 * Synchronizes one cloud album into a local folder and local database records, then downloads or
 * deletes the images that changed. start resets state and calls startSync, which fetches the
 * server's version range and decides between a full and an incremental plan based on the locally
 * saved version. It rewrites local records and turns the plan into SyncAction items, each run as
 * its own Observable on a new thread. Their results are zipped and checked by handleActions.
 * Progress, completion and cancellation reach the SyncDispatcher through the when* methods, which
 * share the counters, the mAllStop flag and the subscription set.
 */
package com.nd.module_cloudalbum.sdk.sync.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.domain.pilot.AlbumDomainService;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncOperator;
import com.nd.module_cloudalbum.sdk.sync.SyncDispatcher;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncAlbumDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.exception.AbstractSyncException;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncFailureException;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncRemovedException;
import com.nd.module_cloudalbum.sdk.sync.exception.UserCancelSyncException;
import com.nd.module_cloudalbum.sdk.sync.model.PhotoBulk;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncIdGenerator;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.ui.util.LocalPathUtil;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.io.IOError;
import java.io.SyncFailedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 单个相册同步任务
 */
public class AlbumSyncTask implements AbstractSyncWorker, CloudalbumSyncConstants {
    protected static final String TAG = "AlbumSyncTask";
    /**
     * Progress value meaning every sub-task is done; notifySubTaskProgress treats mProgress at or
     * above it as completion, and startSync sets it directly when nothing needs syncing.
     */
    private static final float ONE = 1.0f;

    protected Context mContext;
    protected SyncDispatcher mSyncDispatcher;
    /**
     * Number of sub-task observables built by getPhotoSyncTasks; it stays 0 when the plan yields
     * no actions, is the divisor for progress, and must equal the zipped result size for
     * handleActions to report success.
     */
    protected int mTotalSubTaskCount = 0;
    /**
     * Incremented once per successful sub-task by notifySubTaskProgress, then overwritten by
     * handleActions with the count of succeeded actions after the zip finishes.
     */
    protected AtomicInteger mCompletedCount = new AtomicInteger(0);
    /**
     * Set once a terminal outcome (complete or cancel) has been reported; whenPreSyncComplete and
     * notifySubTaskProgress check it so the dispatcher is not notified again after that.
     */
    protected AtomicBoolean mAllStop = new AtomicBoolean(false);
    protected float mProgress = 0.0f;
    /**
     * Sub-tasks finish on separate threads, so this lock keeps two of them from firing a progress
     * or completion callback at the same moment.
     */
    protected Object mRefreshAsyncProgressLock = new Object();
    /**
     * Image id to the sub-task that reported success; entries are only added after the task has
     * not been stopped.
     */
    protected Map<String, SyncAction> mSubTaskMap = new ConcurrentHashMap<>();
    /**
     * Time of the last progress callback, used to limit whenSyncing to one call per 800 ms.
     */
    protected long mLastRefreshAsyncProgressTime;

    /**
     * Set by interrupt; error handlers skip reporting when it is set, and whenSyncCancel turns any
     * cause into a UserCancelSyncException while it is true.
     */
    protected AtomicBoolean mInterrupted = new AtomicBoolean(false);
    /**
     * Holds both pipeline subscribers so interrupt can unsubscribe them; interrupt replaces it
     * afterwards because an unsubscribed CompositeSubscription immediately unsubscribes anything
     * added to it later.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private String mAlbumId;
    private String mCatalogId;
    private AlbumOwner mAlbumOwner;
    private String mUid;
    private String mEnv;
    private String mBizContextId;
    private Album mAlbum;
    /**
     * Local folder for this album's images, computed in startSync from the album's catalog id;
     * updateImage and removeImage write to and delete from it, so it must be set before any
     * sub-task runs.
     */
    protected String mSyncAlbumPath;
    protected long mStartTime;

    /**
     * Only stores identifiers and takes the Context from the dispatcher; no network or database
     * work happens until start is called.
     */
    public AlbumSyncTask(SyncDispatcher dispatcher, String albumId, String catalogId, AlbumOwner albumOwner, String uid,
                         String env, String bizContextId) {
        mSyncDispatcher = dispatcher;
        mContext = dispatcher.getContext();
        mAlbumId = albumId;
        mCatalogId = catalogId;
        mAlbumOwner = albumOwner;
        mUid = uid;
        mEnv = env;
        mBizContextId = bizContextId;
    }

    @Override
    public String getSyncId() {
        // The sync id is derived from both the catalog id and the album id, so it follows
        // mCatalogId after startSync replaces it with the server's value.
        return SyncIdGenerator.genAlbumSyncId(mCatalogId, mAlbumId);
    }

    @Override
    public String getId() {
        return mAlbumId;
    }

    @Override
    public String getParentId() {
        return mCatalogId;
    }

    @Override
    public String getEnvironment() {
        return mEnv;
    }

    @Override
    public AlbumOwner getOwner() {
        return mAlbumOwner;
    }

    @Override
    public String getUid() {
        return mUid;
    }

    @Override
    public float getProgress() {
        return mProgress;
    }

    @Override
    public void interrupt(boolean isTriggerCallback) {
        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
            mSubscriptions.clear();
        }

        // A fresh set is needed so subscribers added by the next startSync are not unsubscribed on
        // arrival.
        mSubscriptions = new CompositeSubscription();

        mInterrupted.set(true);
        if (isTriggerCallback) {
            AbstractSyncException abstractSyncException = new UserCancelSyncException();
            abstractSyncException.successCount = mCompletedCount.get();
            abstractSyncException.totalCount = this.mTotalSubTaskCount;

            Bundle bundle = new Bundle();
            applyExtraInfo(bundle);

            mSyncDispatcher.notifyWhenSyncCancel(this, abstractSyncException, bundle);
        }
    }

    @Override
    public boolean isInterrupted() {
        return mInterrupted.get();
    }

    @Override
    public void preSyncStart() {
        this.mTotalSubTaskCount = 0;
        this.mCompletedCount.set(0);
        this.mSubTaskMap.clear();
    }

    private void applyExtraInfo(Bundle bundle) {
        // Every dispatcher notification carries both counts under these keys; whenSyncCancel and
        // whenSyncCompleted read them back only to log totals.
        if (bundle != null) {
            bundle.putInt("sync.TOTAL_COUNT", this.mTotalSubTaskCount);
            bundle.putInt("sync.COMPLETED_COUNT", this.mCompletedCount.get());
        }
    }

    @Override
    public void start() {
        interrupt(false);
        mInterrupted.set(false);
        mAllStop.set(false);

        mStartTime = System.currentTimeMillis();
        whenSyncStart();
        preSyncStart();
        whenPreSyncing();

        startSync();

    }

    @Override
    public void startSync() {
        final String albumId = mAlbumId;
        final AlbumOwner owner = mAlbumOwner;

        final Subscriber<List<SyncAction>> subActionSubscriber = new Subscriber<List<SyncAction>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "startSync error !!", e);
                // An interrupted run's errors are ignored because interrupt has already decided
                // whether to report a cancellation.
                if (isInterrupted()) {
                    return;
                }

                whenSyncCancel(e);
            }

            @Override
            public void onNext(List<SyncAction> tasks) {
                handleActions(tasks);
            }
        };

        mSubscriptions.add(subActionSubscriber);

        Observable.create(new Observable.OnSubscribe<List<SyncAction>>() {
            @Override
            public void call(Subscriber<? super List<SyncAction>> subscriber) {
                try {
                    final String uid = getUid();
                    final String env = getEnvironment();
                    final String bizType = NDAppFactoryUtil.getBizType(mBizContextId);

                    // 相册版本获取
                    AlbumVersions versions = AlbumHttpService.getAlbumUpdateVersions(mCatalogId, albumId, owner, mBizContextId);
                    // A null version response fails the run; a response saying the album no longer
                    // exists disables its sync, cleans local data, then reports
                    // AlbumSyncRemovedException.
                    if (versions == null) {
                        subscriber.onError(new SyncFailedException("getAlbumUpdateVersions failure"));
                        return;
                    }

                    if (!versions.isExist()) {// 相册已删除
                        CloudalbumSyncOperator.disableAlbumSyncAndClean(true, mContext, albumId, mCatalogId, owner, uid, env, mBizContextId);
                        subscriber.onError(new AlbumSyncRemovedException());
                        return;
                    }

                    // 获取相册基础信息作为计划内容的一部分
                    Album album = AlbumDomainService.getAlbum(albumId, owner, mBizContextId);
                    // 更新相册属性
                    mAlbum = album;
                    // The catalog id is replaced by the one the server returns with the album, so
                    // the folder path and all later database calls use the server's value.
                    mCatalogId = mAlbum.getCatalogId();
                    mSyncAlbumPath = LocalPathUtil.getInstance().getAlbumSyncFolder(mCatalogId, albumId, owner);
                    mAlbum.setSyncLocalPath(mSyncAlbumPath);
                    // 本地存储信息
                    CloudalbumSyncAlbumDao.insertOrUpdateAlbum(mContext, mAlbum, owner, uid, env, getBizType(mBizContextId));

                    // 计划内容（1：全量同步）
                    final SyncPlan plan = new SyncPlan(1);
                    plan.album = album;
                    // The plan starts as a full sync recorded at the server's maximum version; it
                    // only switches to incremental when a valid local version is found below.
                    plan.currentVersion = versions.getMax();
                    plan.maxVersion = versions.getMax();

                    // 获取相册本地保存的版本
                    String albumSyncVer = CloudalbumSyncOperator.getAlbumSyncVer(mContext, albumId, mCatalogId, owner, uid, env, mBizContextId);

                    if (!TextUtils.isEmpty(albumSyncVer)) {
                        // An unparsable saved version leaves avl at -1 and keeps the full sync.
                        // Example: saved "120" with 120 inside the server's range gives an
                        // incremental sync from 120; saved "abc" or a version outside the range
                        // gives a full sync.
                        long avl = -1;
                        try {
                            avl = Long.parseLong(albumSyncVer);
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "Exception: ", e);
                        }

                        // 本地版本控制在有效范围内,生成对应的增量更新Action列表
                        if (avl >= 0 && versions.contains(avl)) {
                            plan.currentVersion = avl;
                            // 增量更新
                            plan.mode = 2;
                        }
                    }

                    List<SyncAction> actions = null;
                    if (2 == plan.mode) {
                        actions = createSyncPhotoIncrementActions(plan);
                    } else {
                        actions = createSyncPhotoAllActions(plan);
                    }

                    // 执行同步任务并通知进度
                    if (actions == null || actions.isEmpty()) {
                        // 无需更新的情况
                        mProgress = ONE;

                        subscriber.onNext(actions);
                        return;
                    }

                    // Receives the single zipped list of sub-task results; errors are handled the
                    // same way as in the outer subscriber.
                    final Subscriber<List<SyncAction>> actionsSubscriber = new Subscriber<List<SyncAction>>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "startSync error !!", e);
                            if (isInterrupted()) {
                                return;
                            }

                            whenSyncCancel(e);
                        }

                        @Override
                        public void onNext(List<SyncAction> tasks) {
                            handleActions(tasks);
                        }

                    };

                    mSubscriptions.add(actionsSubscriber);

                    // Besides building the observables this sets mTotalSubTaskCount, which
                    // handleActions compares against; it has to run before the zip is subscribed.
                    List<Observable<SyncAction>> syncPhotoTasks = getPhotoSyncTasks(actions);

                    FuncN<List<SyncAction>> aggregater = new FuncN<List<SyncAction>>() {
                        // Failed sub-tasks emit null, which the instanceof test drops. Example: 5
                        // sub-tasks with 1 failure give a 4-item list, so handleActions sees 4
                        // instead of 5 and reports a cancellation.
                        @Override
                        public List<SyncAction> call(Object... args) {
                            List<SyncAction> syncActions = new ArrayList<>();
                            if (args != null && args.length > 0) {
                                for (Object obj : args) {
                                    if (obj instanceof SyncAction) {
                                        syncActions.add((SyncAction) obj);
                                    }
                                }
                            }

                            return syncActions;
                        }
                    };

                    // zip emits once, after every sub-task has emitted its one item; each sub-task
                    // subscribes on its own new thread, so they run concurrently.
                    Observable.zip(syncPhotoTasks, aggregater)
                            .subscribe(actionsSubscriber);

                } catch (ResourceException e) {
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        }).compose(RxUtil.<List<SyncAction>>applySchedulers())
                .subscribe(subActionSubscriber);
    }

    /**
     * 处理同步任务
     *
     * @param actions 同步任务列表
     */
    private void handleActions(List<SyncAction> actions) {
        // Success requires both that every planned sub-task delivered an action and that each
        // delivered action succeeded; anything short of that is reported as
        // AlbumSyncFailureException. If the last sub-task already pushed progress to ONE,
        // whenPreSyncComplete was already called and its mAllStop guard makes this second call do
        // nothing.
        int succeededCount = 0;
        int total = actions == null ? 0 : actions.size();
        Log.i(TAG, "Subscriber onNext PhotoAction-->" + total);
        if (total > 0 && actions != null) {
            for (SyncAction action : actions) {
                if (action != null && action.succeeded) {
                    succeededCount++;
                }
            }
        }
        mCompletedCount.set(succeededCount);
        if (total == mTotalSubTaskCount && succeededCount == mTotalSubTaskCount) {
            whenPreSyncComplete();
        } else {
            whenSyncCancel(new AlbumSyncFailureException());
        }
    }

    private List<SyncAction> createSyncPhotoIncrementActions(final SyncPlan plan) throws ResourceException {
        // Fetches the photo changes made since plan.currentVersion. When the server answers that
        // the local version can no longer be used, it falls back to a full sync; any other server
        // error is rethrown to fail the run.
        final Album album = plan.album;
        final String albumId = plan.album.getAlbumId();
        final String uid = getUid();
        final String env = getEnvironment();
        boolean expired = false;
        long startTime = System.currentTimeMillis();
        List<PhotoBulk> increamentBulks;
        // 获取增量更新
        try {
            increamentBulks = AlbumHttpService.getPhotoBulks(albumId, plan.currentVersion, mAlbumOwner, mBizContextId);
        } catch (ResourceException E) {
            increamentBulks = null;
            if (E != null && E.getExtraErrorInfo() != null) {
                String code = E.getExtraErrorInfo().getCode();
                // Only these three error codes mean the incremental data is unusable and mark the
                // plan as expired; a missing error code or any other code counts as a real
                // failure.
                if (!TextUtils.isEmpty(code) && ("IMALBUM/PHOTO_BULK_REDUNDANT".equals(code)
                        || "IMALBUM/ALBUM_NOT_FOUND".equals(code)
                        || "IMALBUM/VER_NOT_FOUND".equals(code))) {
                    expired = true;
                }
            }
            if (!expired) {
                throw E;
            }
        }
        Log.i(TAG, "Increment bulks [" + (increamentBulks == null ? 0 : increamentBulks.size())
                + "] time-->" + (System.currentTimeMillis() - startTime));

        List<SyncAction> syncActions = null;
        // 增量更新过期
        if (expired) {
            // 全量获取
            plan.currentVersion = plan.maxVersion;
            syncActions = createSyncPhotoAllActions(plan);
            // 封装:需要更新的封面图或增量更新
        } else {
            // 相册封面
            Image albumImage = album.getImage();

            final String bizType = NDAppFactoryUtil.getBizType(mBizContextId);

            // Evaluated before insertOrUpdateImage below writes this run's cover, so the check is
            // made against the record stored by an earlier run.
            boolean b = CloudalbumSyncPhotoImageDao.isImageNeedUpdate(mContext, albumImage, albumId,
                    SyncType.ALBUM, uid, env, bizType);
            // 保存本地
            if (albumImage != null) {
                CloudalbumSyncPhotoImageDao.insertOrUpdateImage(mContext, albumImage, albumId, SyncType.ALBUM,
                        uid, env, bizType);
            }

            syncActions = new ArrayList<>();

            if (albumImage != null && b) {
                // 封面图更新
                SyncAction albumImageAction = new SyncAction(albumImage);
                albumImageAction.target = 4096;

                albumImageAction.operation = 256;

                albumImageAction.putParam("param_key_album", album);
                albumImageAction.label = "修复";

                syncActions.add(albumImageAction);
            }

            // 解析增量更新
            final List<SyncAction> bulkActions = assemblePhotoActions(album, increamentBulks);
            if (bulkActions != null) {
                syncActions.addAll(bulkActions);
            }
        }

        return syncActions;
    }


    private List<SyncAction> createSyncPhotoAllActions(final SyncPlan plan) throws ResourceException {

        // 计划内容
        final Album album = plan.album;
        final String albumId = plan.album.getAlbumId();
        final String uid = getUid();
        final String env = getEnvironment();
        // 同步版本号
        final String albumVer = String.valueOf(plan.currentVersion);

        // 获取相册下全部照片
        List<Photo> photoList = AlbumHttpService
                .getAlbumPhotos(albumId, mAlbumOwner, mBizContextId);

        // 相册封面
        Image albumImage = album.getImage();

        final String bizType = NDAppFactoryUtil.getBizType(mBizContextId);

        // 保存本地
        if (albumImage != null) {
            CloudalbumSyncPhotoImageDao.insertOrUpdateImage(mContext, albumImage, albumId, SyncType.ALBUM,
                    uid, env, bizType);
        }
        // 清除本地记录的相册同步版本号
        CloudalbumSyncOperator.eraseAlbumSyncVer(mContext, albumId, mCatalogId, mAlbumOwner, uid, env, mBizContextId);
        // 清除相册下所有本地照片记录
        CloudalbumSyncPhotoImageDao.clearSyncPhoto(mContext, albumId, mAlbumOwner, uid, env, bizType);
        // 保存至本地
        CloudalbumSyncPhotoImageDao.insertOrUpdatePhotoList(mContext, photoList, albumVer, mAlbumOwner,
                uid, env, bizType);

        // 更新本地记录的相册同步版本号
        CloudalbumSyncOperator.insertOrUpdateAlbumSyncMark(mContext, albumId, mCatalogId, SyncState.NORMAL, albumVer,
                mAlbumOwner, uid, env, mBizContextId);

        // 结果列表
        // 合并相册封面至照片列表

        List<SyncAction> syncActions = new ArrayList<>();

        if (albumImage != null) {
            // 封面图更新
            SyncAction albumImageAction = new SyncAction(albumImage);
            albumImageAction.target = 4096;
            albumImageAction.operation = 256;
            albumImageAction.putParam("param_key_album", album);
            albumImageAction.label = "更新";

            syncActions.add(albumImageAction);
        }

        // Photos without an image are skipped and produce no sub-task, so they do not count toward
        // mTotalSubTaskCount.
        for (Photo photo : photoList) {
            if (photo != null && photo.getImage() != null) {
                Image photoImage = photo.getImage();

                SyncAction action = new SyncAction(photoImage);
                action.target = 4097;
                action.operation = 256;
                action.putParam("param_key_photo", photo);
                action.label = "更新";

                syncActions.add(action);
            }
        }

        return syncActions;
    }

    private List<SyncAction> assemblePhotoActions(Album album, List<PhotoBulk> bulks) {
        // Applies each change to the local database and queues a matching action: inserts and
        // updates save the photo and queue a download, deletes remove an existing local row and
        // queue a file removal. Afterwards, local photos not touched by any change whose image
        // file is unavailable get repair downloads. Returns null only for an album without an id.
        if (album == null || TextUtils.isEmpty(album.getAlbumId())) {
            return null;
        }

        final String albumId = album.getAlbumId();
        final String uid = getUid();
        final String env = getEnvironment();
        List<SyncAction> syncActions = new ArrayList<>();

        Iterator<PhotoBulk> iterator = bulks.iterator();
        Set<String> existPhotoIds = new HashSet<>();
        long maxVer = -1;
        final String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
        while (iterator.hasNext()) {
            PhotoBulk bulk = iterator.next();
            // 判空
            if (bulk == null || TextUtils.isEmpty(bulk.getAlbum_id())
                    || TextUtils.isEmpty(bulk.getPhoto_id())) {
                continue;
            }

            final String bAlbumId = bulk.getAlbum_id();
            final String bPhotoId = bulk.getPhoto_id();
            long pVer = bulk.getVer();

            // Tracks the highest version across all valid changes, including those that queue no
            // action. Example: versions 7, 9, 8 give maxVer 9.
            maxVer = pVer > maxVer ? pVer : maxVer;

            // 解析增量更新Bulk
            switch (bulk.getCrud()) {
                case INSERT:
                case UPDATE:
                    // 创建/更新时，获取完整的照片
                    Photo photo = bulk.getPhoto();

                    if (photo != null) {
                        // Each photo row is stored with its own change version, not the album's
                        // maximum.
                        CloudalbumSyncPhotoImageDao.insertOrUpdatePhoto(mContext, photo, String.valueOf(pVer),
                                mAlbumOwner, uid, env, getBizType(mBizContextId));
                        Image photoImage = photo.getImage();
                        if (photoImage != null) {
                            // Recorded so the bad-photo scan below does not queue a second action
                            // for a photo already handled here.
                            existPhotoIds.add(bPhotoId);
                            SyncAction action = new SyncAction(photoImage);
                            action.target = 4097;
                            action.operation = 256;
                            action.putParam("param_key_photo", photo);
                            action.label = "更新";
                            syncActions.add(action);
                        }
                    }

                    break;
                case DELETE:
                    // The local row is read before it is deleted so the removal action still holds
                    // the image whose file must be removed; a delete for a photo with no local row
                    // queues nothing.
                    Photo local = CloudalbumSyncPhotoImageDao.queryPhoto(mContext, bAlbumId, bPhotoId, mAlbumOwner,
                            uid, env, getBizType(mBizContextId));
                    if (local != null) {
                        // 删除时，删除本地记录
                        CloudalbumSyncPhotoImageDao.deletePhoto(mContext, bAlbumId, bPhotoId, mAlbumOwner,
                                uid, env, getBizType(mBizContextId));
                        SyncAction action = new SyncAction(local.getImage());
                        action.target = 4097;
                        action.operation = 257;
                        action.putParam("param_key_photo", local);
                        action.label = "移除";

                        existPhotoIds.add(bPhotoId);
                        syncActions.add(action);
                    }
                    break;
                default:
                    break;
            }

        }

        // 获取本地不在列表中的照片
        List<Photo> localBadPhotos = getLocalBadPhotos(albumId, existPhotoIds, uid, env, bizType);
        if (localBadPhotos != null && !localBadPhotos.isEmpty()) {
            for (Photo localPhoto : localBadPhotos) {
                if (localPhoto != null && localPhoto.getImage() != null) {
                    Image badImage = localPhoto.getImage();
                    if (badImage != null) {
                        SyncAction action = new SyncAction(badImage);
                        action.target = 4097;
                        action.operation = 256;
                        action.putParam("param_key_photo", localPhoto);
                        action.label = "修复";

                        syncActions.add(action);
                    }
                }
            }
        }

        // 更新本地同步版本号
        if (maxVer > 0) {
            CloudalbumSyncOperator.insertOrUpdateAlbumSyncMark(mContext, albumId, mCatalogId, SyncState.NORMAL,
                    String.valueOf(maxVer), mAlbumOwner, uid, env, mBizContextId);
        }
        return syncActions;
    }

    private String getBizType(String bizContextId) {
        return NDAppFactoryUtil.getBizType(bizContextId);
    }

    private List<Photo> getLocalBadPhotos(String albumId, Set<String> excludes, String uid, String env, String bizType) {
        // Returns local photos of the album, except those in excludes, that have an id and an
        // image with a source but whose local file SyncUtil reports as unavailable. Example: local
        // photos A, B, C, with A in excludes and only C's file missing, give [C].
        List<Photo> badPhotoList = new ArrayList<>();

        List<PhotoExt> localPhotos = CloudalbumSyncPhotoImageDao.queryPhotos(mContext, albumId, mAlbumOwner,
                uid, env, bizType);
        if (localPhotos != null && !localPhotos.isEmpty()) {
            for (PhotoExt photoExt : localPhotos) {

                if (photoExt != null && photoExt.getPhoto() != null
                        && !TextUtils.isEmpty(photoExt.getPhoto().getPhotoId())
                        && photoExt.getPhoto().getImage() != null) {
                    Photo photo = photoExt.getPhoto();
                    String pid = photo.getPhotoId();
                    // A null or empty exclude set means every local photo is checked.
                    if (excludes == null || excludes.isEmpty() || !excludes.contains(pid)) {
                        Image photoImage = photoExt.getPhoto().getImage();
                        if (photoImage != null && !TextUtils.isEmpty(photoImage.getSrc())
                                && !SyncUtil.isImageFileAvailable(photoImage.getSyncLocalPath())) {
                            badPhotoList.add(photo);
                        }
                    }
                }
            }
        }

        return badPhotoList;
    }

    private float calculateCurrentAsyncProgress() {
        // 计算同步进度
        return (float) ((double) mCompletedCount.get() / this.mTotalSubTaskCount);
    }

    private void notifySubTaskProgress(SyncAction task) {
        // Called only after a sub-task succeeds. The count and progress are updated before the
        // mAllStop check, so they still advance after the run has been stopped, but no callback is
        // made then.
        mCompletedCount.incrementAndGet();

        // 计算下载进度
        mProgress = calculateCurrentAsyncProgress();

        if (mAllStop.get()) {
            // 已停止。
            return;
        }

        if (task == null) {
            return;
        }

        mSubTaskMap.put(task.imageId, task);

        long currentTimeMillis = System.currentTimeMillis();
        // Final progress always triggers a callback; otherwise whenSyncing is limited to one call
        // per 800 ms, and a sub-task inside that window updates progress without notifying.
        if (mProgress >= ONE
                || (currentTimeMillis - mLastRefreshAsyncProgressTime) >= 800) {
            synchronized (mRefreshAsyncProgressLock) {
                // Progress is rechecked inside the lock: reaching ONE routes to completion, whose
                // own mAllStop guard ensures it is reported once.
                if (mProgress >= ONE) {
                    whenPreSyncComplete();
                } else {
                    whenSyncing();
                }
                mLastRefreshAsyncProgressTime = currentTimeMillis;
                Log.i(TAG, "notifySubTaskProgress progress-->" + mProgress);
            }
        }
    }

    protected void whenSyncStart() {
        // Each when* notifier sends a fresh bundle with the current total and completed counts and
        // does nothing without a dispatcher.
        if (mSyncDispatcher != null) {
            Bundle bundle = new Bundle();
            applyExtraInfo(bundle);
            mSyncDispatcher.notifyWhenSyncStart(this, bundle);
        }
    }

    protected void whenPreSyncing() {
        if (mSyncDispatcher != null) {
            Bundle bundle = new Bundle();
            applyExtraInfo(bundle);
            mSyncDispatcher.notifyPreSyncing(this, bundle);
        }
    }

    protected void whenSyncing() {
        if (mSyncDispatcher != null) {
            Bundle bundle = new Bundle();
            applyExtraInfo(bundle);
            mSyncDispatcher.notifyWhenSyncing(this, bundle);
        }
    }

    protected void whenSyncCancel(Throwable throwable) {
        // Sets mAllStop first so later sub-task progress and completion calls become no-ops. The
        // cause is chosen this way: after an interrupt it is wrapped as a user cancel, a sync
        // exception passes through as it is, and anything else is wrapped in
        // AlbumSyncFailureException. In every case the current counts are attached.
        mAllStop.set(true);
        if (mSyncDispatcher != null) {
            AbstractSyncException resultException;

            if (mInterrupted.get()) {
                resultException = new UserCancelSyncException(throwable);
            } else {
                if (throwable instanceof AbstractSyncException) {
                    resultException = (AbstractSyncException) throwable;
                } else {
                    resultException = new AlbumSyncFailureException(throwable);
                }
            }

            resultException.totalCount = mTotalSubTaskCount;
            resultException.successCount = mCompletedCount.get();

            Bundle bundle = new Bundle();
            applyExtraInfo(bundle);
            // The try only guards the log line; the dispatcher is notified either way.
            try {
                int total = bundle.getInt("sync.TOTAL_COUNT");
                int completed = bundle.getInt("sync.COMPLETED_COUNT");
                Log.i(TAG, "同步中断，总共：" + total + "，完成：" + completed + "，剩余：" + (total - completed));
            } catch (NullPointerException | IOError e) {
                Log.i(TAG, "NullPointerException | IOError" + throwable.toString());
            }

            mSyncDispatcher.notifyWhenSyncCancel(this, resultException, bundle);
        }
    }

    protected void whenSyncCompleted() {
        // Reached only through whenPreSyncComplete, after the pre-complete notification, so the
        // dispatcher always sees that one first.
        if (mSyncDispatcher != null) {
            Bundle bundle = new Bundle();
            applyExtraInfo(bundle);
            try {
                int total = bundle.getInt("sync.TOTAL_COUNT");
                int completed = bundle.getInt("sync.COMPLETED_COUNT");

                Log.i(TAG, "同步完成，总共：" + total + "，完成：" + completed + "，剩余：" + (total - completed));
            } catch (NullPointerException | IOError e) {
                Log.e(TAG, "Exception: ", e);
            }
            mSyncDispatcher.notifyWhenSyncCompleted(this, bundle);
        }
    }

    protected void whenPreSyncComplete() {
        // The first caller to reach this wins; later calls from handleActions or other sub-task
        // threads return here, as do calls made after a cancellation.
        if (mAllStop.get()) {
            // 已停止。
            return;
        }

        mAllStop.set(true);

        if (mSyncDispatcher != null) {
            Bundle bundle = new Bundle();
            applyExtraInfo(bundle);
            mSyncDispatcher.notifyPreSyncComplete(this, bundle);
            whenSyncCompleted();
        }
    }

    /**
     * currentVersion is where an incremental fetch starts, or the version a full sync records;
     * maxVersion is the server's highest version, used when incremental data has expired.
     */
    private class SyncPlan {
        private long currentVersion;
        // 1：全量同步，2：增量同步
        private int mode;
        private Album album;
        private long maxVersion;

        public SyncPlan(int mode) {
            this.mode = mode;
        }
    }

    /**
     * One unit of work: an image to save or delete, with target and operation codes, the owning
     * Album or Photo stored in params, a succeeded flag set by its sub-task, and the image id that
     * keys mSubTaskMap.
     */
    private class SyncAction {
        public SyncAction(Image image) {
            imageId = SyncUtil.getImageId(image);
        }

        // 4096：相册封面，4097：照片
        private int target;
        // 256：更新，257：移除
        private int operation;
        private Map<String, Object> params = new HashMap<>();
        private boolean succeeded = false;
        private String label = "";
        private String imageId;

        public Object getParam(String key) {
            // Returns null for an absent key, which the instanceof checks in updateImage and
            // removeImage treat as a failed action.
            if (params.containsKey(key)) {
                return params.get(key);
            }

            return null;
        }

        public void putParam(String key, Object value) {
            params.put(key, value);
        }
    }

    private List<Observable<SyncAction>> getPhotoSyncTasks(List<SyncAction> actions) {
        // Null actions are skipped; the index passed on is the position in the original list and
        // is used only in log lines. mTotalSubTaskCount is set only when the list is non-empty and
        // otherwise keeps the 0 set by preSyncStart.
        List<Observable<SyncAction>> observables = new ArrayList<>();

        if (actions != null && !actions.isEmpty()) {

            for (int i = 0; i < actions.size(); i++) {
                SyncAction action = actions.get(i);
                if (action == null) {
                    continue;
                }

                Observable<SyncAction> singleSyncTask = createSinglePhotoSyncTask(i, action);
                if (singleSyncTask != null) {
                    observables.add(singleSyncTask);
                }
            }

            mTotalSubTaskCount = observables.size();
        }

        return observables;
    }

    /**
     * 创建同步单个封面或照片的任务
     */
    private Observable<SyncAction> createSinglePhotoSyncTask(final int i, final SyncAction action) {
        // Each sub-task emits exactly one item, the action on success or null on failure, so zip
        // always gets one item from every source. Progress is updated only on success, after the
        // item has been emitted.
        if (action == null) {
            return null;
        }

        Observable<SyncAction> observable = Observable.create(new Observable.OnSubscribe<SyncAction>() {
            @Override
            public void call(Subscriber<? super SyncAction> subscriber) {
                boolean success = false;

                try {

                    final String uid = getUid();
                    final String env = getEnvironment();
                    switch (action.operation) {
                        case 256:
                            Log.i(TAG, "do updateImage");

                            // For updates the succeeded flag and the local success come from the
                            // same call.
                            action.succeeded = updateImage(action, uid, env);
                            success = action.succeeded;
                            break;
                        case 257:
                            Log.i(TAG, "do removeImage");

                            action.succeeded = removeImage(action);
                            success = removeImage(action);
                            break;
                        default:
                            break;
                    }

                    if (success) {
                        // On success the action is emitted and completed before progress is
                        // reported, then the method returns so the failure path below is not also
                        // run.
                        subscriber.onNext(action);
                        subscriber.onCompleted();

                        notifySubTaskProgress(action);
                        return;
                    }

                } catch (IllegalThreadStateException e) {
                    Log.e(TAG, "Exception: ", e);
                }
                // 返回null
                try {
                    Log.i(TAG, "单独同步任务异常 [" + i + "] " + getPhotoActionDetail(action));
                } catch (IllegalThreadStateException e) {
                    Log.e(TAG, "Exception: ", e);
                }
                // Emitting null instead of an error keeps zip from terminating early; the missing
                // action is later counted as a failure by handleActions.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread());

        Log.i(TAG, "创建 单独同步任务 [" + i + "] " + getPhotoActionDetail(action));

        return observable;
    }

    /**
     * 获取相册下照片列表的详细信息
     *
     * @param action 同步行为
     * @return 相册或照片详细描述
     */
    private static String getPhotoActionDetail(SyncAction action) {
        // Builds a log description; a cover action is recognized by its album param and a photo
        // action by its photo param. Returns an empty string when neither param is present.
        String result = "";
        if (action != null && action.params != null && !action.params.isEmpty() && (action.params
                .containsKey("param_key_album") || action.params
                .containsKey("param_key_photo"))) {
            StringBuffer sb = new StringBuffer();
            Map<String, Object> params = action.params;
            if (params.get("param_key_album") instanceof Album) {
                Album ownerAlbum = (Album) params.get("param_key_album");
                if (ownerAlbum != null) {
                    sb.append("[相册封面]，" + action.label + "，id-->" + ownerAlbum.getAlbumId()
                            + " , imgID-->" + SyncUtil.getImageId(ownerAlbum.getImage()));
                }
            } else if (params.get("param_key_photo") instanceof Photo) {
                Photo ownerPhoto = (Photo) params.get("param_key_photo");
                if (ownerPhoto != null) {
                    sb.append("[相册照片]，" + action.label + "，id-->" + ownerPhoto.getPhotoId() + " , imgID-->" + SyncUtil.getImageId(
                            ownerPhoto.getImage()));
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * @param action 同步行为
     * @return 更新结果，成功或失败
     */
    private boolean updateImage(SyncAction action, final String uid, final String env) {
        // For a cover or photo, saves the thumbnail first and then the full image, each trying
        // saveImage and then the Fix variant if the first returns null. Only the full image
        // decides the result: it succeeds when a file was saved and its path was written to the
        // database, under the album id for a cover or the photo id for a photo. Photos are also
        // marked SUCCESS.
        boolean success = false;
        if (action == null) {
            return false;
        }

        File f;
        Image image = null;
        switch (action.target) {
            case 4096:
                if (!(action.getParam("param_key_album") instanceof Album)) {
                    return false;
                }

                Album album = (Album) action.getParam("param_key_album");
                final String albumId = album.getAlbumId();

                image = album.getImage();
                if (image != null) {
                    try {
                        // 保存相册封面图的缩略图到缓存文件夹
                        if (image != null) {
                            f = SyncUtil.saveImageThumb(mSyncAlbumPath, image);
                            if (f == null) {
                                f = SyncUtil.saveImageThumbFix(mSyncAlbumPath, image);
                            }
                            if (f != null) {
                                image.setSyncThumbLocalPath(f.getAbsolutePath());
                            }
                        }
                    } catch (NullPointerException | IOError E) {
                        Log.e(TAG, "Exception: ", E);
                    }

                    // 保存相册封面图到缓存文件夹
                    if (image != null) {
                        f = SyncUtil.saveImage(mSyncAlbumPath, image);
                        if (f == null) {
                            f = SyncUtil.saveImageFix(mSyncAlbumPath, image);
                        }
                        if (f != null) {

                            action.putParam("param_key_saved_file", f);
                            image.setSyncLocalPath(f.getAbsolutePath());
                            // 保存本地
                            String bizType = NDAppFactoryUtil.getBizType(mBizContextId);
                            CloudalbumSyncPhotoImageDao.saveImageSyncLocalPath(mContext, image, albumId, SyncType.ALBUM,
                                    uid, env, bizType);
                            success = true;
                        }
                    }
                }
                break;
            case 4097:
                if (!(action.getParam("param_key_photo") instanceof Photo)) {
                    return false;
                }
                Photo photo = (Photo) action.getParam("param_key_photo");
                final String photoId = photo.getPhotoId();
                image = photo.getImage();
                if (image != null) {
                    try {
                        // 保存照片的缩略图到缓存文件夹
                        f = SyncUtil.saveImageThumb(mSyncAlbumPath, image);
                        if (f == null) {
                            f = SyncUtil.saveImageThumbFix(mSyncAlbumPath, image);
                        }
                        if (f != null) {
                            image.setSyncThumbLocalPath(f.getAbsolutePath());
                        }
                    } catch (NullPointerException | IOError E) {
                        Log.e(TAG, "Exception: ", E);
                    }

                    // 保存图片
                    f = SyncUtil.saveImage(mSyncAlbumPath, image);
                    if (f == null) {
                        f = SyncUtil.saveImageFix(mSyncAlbumPath, image);
                    }
                    if (f != null) {

                        action.putParam("param_key_saved_file", f);
                        // 保存本地
                        String bizType = NDAppFactoryUtil.getBizType(mBizContextId);

                        image.setSyncLocalPath(f.getAbsolutePath());
                        CloudalbumSyncPhotoImageDao.saveImageSyncLocalPath(mContext, image, photoId, SyncType.PHOTO,
                                uid, env, bizType);
                        CloudalbumSyncPhotoImageDao.updatePhotoSyncState(mContext, photo, SyncState.SUCCESS, mAlbumOwner,
                                uid, env, bizType);
                        success = true;
                    }
                }

                break;
            default:
                break;
        }

        return success;
    }

    /**
     * Finds the image through the album or photo param and deletes its file from the album folder;
     * a missing param, an unknown target or a null image returns false without touching disk.
     */
    private boolean removeImage(SyncAction action) {
        boolean success = false;
        if (action == null) {
            return false;
        }

        Image image = null;
        switch (action.target) {
            case 4096:
                if (!(action.getParam("param_key_album") instanceof Album)) {
                    return false;
                }
                Album album = (Album) action.getParam("param_key_album");
                image = album.getImage();
                break;
            case 4097:
                if (!(action.getParam("param_key_photo") instanceof Photo)) {
                    return false;
                }
                Photo photo = (Photo) action.getParam("param_key_photo");
                image = photo.getImage();
                break;
            default:
                break;

        }

        if (image == null) {
            return false;
        }

        success = SyncUtil.deleteImage(mSyncAlbumPath, image);

        return success;
    }
}
