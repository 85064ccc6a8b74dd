/*
 * Static entry points that tie album sync jobs to the stored sync marks and local files. Starting
 * and cancelling an album are posted to a shared cached thread pool, so these calls return before
 * any work is done. Starting first writes a NORMAL mark and then hands a freshly built job to
 * CloudalbumSyncService, while cancelling asks the service to cancel a matching job and can clear
 * local files. syncCatalogs reconciles stored marks with a fresh catalog list and refreshes
 * catalog cover images, and the trigger methods start sync for every album that has a mark. Every
 * mark, album and image DAO call keys records by the biz type derived from bizContextId.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncAlbumDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncCatalogDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncMarkDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.model.SyncMark;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.setting.SyncSettingPreferences;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.ui.util.FileUtil;
import com.nd.module_cloudalbum.ui.util.LocalPathUtil;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOError;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CloudalbumSyncOperator {
    /**
     * Shared pool for start and cancel work; a cached pool creates threads as needed, so many
     * queued requests can run at once and their order of completion is not fixed.
     */
    public final static ExecutorService sMoreExecutor = Executors.newCachedThreadPool();

    private CloudalbumSyncOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Cancels without removing local data by delegating with cleanLocal false.
     */
    public static void cancelSyncAlbum(Context context, final String albumId, final String catalogId,
            final AlbumOwner owner, String uid, String env, final String bizContextId) {
        cancelSyncAlbum(context, albumId, catalogId, owner, false, uid, env, bizContextId);
    }

    public static void cancelSyncAlbum(final Context context, final String albumId, final String catalogId,
            final AlbumOwner owner, final boolean cleanLocal, final String uid, final String env,
            final String bizContextId) {

        // A missing album id, catalog id, owner, uid or env makes the call a silent no-op, and
        // nothing is posted.
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(catalogId) && owner != null && !TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(env)) {
            sMoreExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // A fresh job with the same parameters is built here only as the lookup key
                    // passed to cancelSyncTask.
                    CloudAlbumSyncInfo syncInfo = CloudAlbumSyncInfoBuilder.buildAlbumSyncInfo(albumId, catalogId,
                            owner, uid, env, bizContextId);
                    CloudalbumSyncService.getsInstance().cancelSyncTask(syncInfo);
                    // With cleanLocal set, the mark becomes REMOVED and the album's sync folder is
                    // deleted, but the stored version is kept because eraseVer is passed as false.
                    if (cleanLocal) {
                        CloudalbumSyncOperator.disableAlbumSyncAndClean(false, context, albumId, catalogId, owner, uid,
                                env, bizContextId);
                    }
                }
            });
        }
    }

    /**
     * Order is: mark REMOVED, optionally erase the stored version, then read the album record to
     * find its local sync folder and delete it; no record or an empty path leaves the files
     * untouched.
     */
    public static void disableAlbumSyncAndClean(boolean eraseVer, Context context, String albumId, String catalogId,
            AlbumOwner owner, String uid, String env, String bizContextId) {
        markAlbumSyncDisable(context, albumId, catalogId, owner, uid, env, bizContextId);
        if (eraseVer) {
            eraseAlbumSyncVer(context, albumId, catalogId, owner, uid, env, bizContextId);
        }
        Album album = CloudalbumSyncAlbumDao.queryAlbum(context, albumId, catalogId, false, owner, uid, env,
                NDAppFactoryUtil.getBizType(bizContextId));
        if (album != null) {
            if (!TextUtils.isEmpty(album.getSyncLocalPath())) {
                FileUtil.delFolder(album.getSyncLocalPath());
            }
        }
    }

    /**
     * The mark helpers here all address the album as type ALBUM under its parent catalog of type
     * CATALOG.
     */
    public static boolean eraseAlbumSyncVer(Context context, String albumId, String catalogId, AlbumOwner owner,
            String uid, String env, String bizContextId) {
        String bizType = NDAppFactoryUtil.getBizType(bizContextId);
        return CloudalbumSyncMarkDao.eraseSyncVer(context, albumId, SyncType.ALBUM, catalogId, SyncType.CATALOG, owner,
                uid, env, bizType);
    }

    /**
     * Returns STATE_NONE (-100) when uid or env is empty or the service holds no matching job;
     * otherwise returns that job's mState.
     */
    public static int getAlbumSyncState(String albumId, String catalogId, AlbumOwner owner, String uid, String env,
            String bizContextId) {
        int state = CloudAlbumSyncInfo.STATE_NONE;
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env)) {
            CloudAlbumSyncInfo syncInfo = CloudAlbumSyncInfoBuilder.buildAlbumSyncInfo(albumId, catalogId, owner, uid,
                    env, bizContextId);
            CloudAlbumSyncInfo existInfo = CloudalbumSyncService.getsInstance().getSyncTask(syncInfo);
            if (existInfo != null) {
                state = existInfo.mState;
            }
        }

        return state;
    }

    public static String getAlbumSyncVer(Context context, String albumId, String catalogId, AlbumOwner owner,
            String uid, String env, String bizContextId) {
        String bizType = NDAppFactoryUtil.getBizType(bizContextId);
        return CloudalbumSyncMarkDao.getSyncVer(context, albumId, SyncType.ALBUM, catalogId, SyncType.CATALOG, owner,
                uid, env, bizType);
    }

    /**
     * startSyncAlbum calls this with state NORMAL and a null version.
     */
    public static boolean insertOrUpdateAlbumSyncMark(Context context, String albumId, String catalogId,
            SyncState syncState, String syncVer, AlbumOwner owner, String uid, String env, String bizContextId) {
        String bizType = NDAppFactoryUtil.getBizType(bizContextId);
        return CloudalbumSyncMarkDao.insertOrUpdateSyncMark(context, albumId, SyncType.ALBUM, catalogId,
                SyncType.CATALOG, syncState, syncVer, owner, uid, env, bizType);
    }

    /**
     * Disabling only updates the mark's state to REMOVED; the mark record itself is not deleted by
     * this call.
     */
    public static boolean markAlbumSyncDisable(Context context, String albumId, String catalogId, AlbumOwner owner,
            String uid, String env, String bizContextId) {
        return markAlbumSyncState(context, albumId, catalogId, SyncState.REMOVED, owner, uid, env, bizContextId);
    }

    public static boolean markAlbumSyncState(Context context, String albumId, String catalogId,
            SyncState resourceState, AlbumOwner owner, String uid, String env, String bizContextId) {
        String bizType = NDAppFactoryUtil.getBizType(bizContextId);
        return CloudalbumSyncMarkDao.updateSyncState(context, albumId, SyncType.ALBUM, catalogId, SyncType.CATALOG,
                resourceState, owner, uid, env, bizType);
    }

    public static void startSyncAlbum(final Context context, final String albumId, final String catalogId,
            final AlbumOwner owner, final String uid, final String env, final String bizContextId) {

        // Uses the same argument checks as cancelling; if they fail, nothing is posted.
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(catalogId) && owner != null && !TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(env)) {
            sMoreExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // The mark is written before the job is queued, so this album becomes one of
                    // the marks that triggerAllAvailableAlbumSync reads.
                    insertOrUpdateAlbumSyncMark(context, albumId, catalogId, SyncState.NORMAL, null, owner, uid, env,
                            bizContextId);
                    CloudAlbumSyncInfo syncInfo = CloudAlbumSyncInfoBuilder.buildAlbumSyncInfo(albumId, catalogId,
                            owner, uid, env, bizContextId);
                    CloudalbumSyncService.getsInstance().addSyncTask(syncInfo);
                }
            });
        }
    }

    public static void syncCatalogs(Context context, List<Catalog> catalogs, AlbumOwner owner, String uid, String env,
            String bizContextId) {
        // Runs on the caller's thread; only the per-album cancels below go to the pool. A null
        // context or owner, empty uid or env, or a null or empty catalog list skips everything,
        // including the cover refresh.
        if (context != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env) && owner != null && catalogs != null
                && !catalogs.isEmpty()) {
            String bizType = NDAppFactoryUtil.getBizType(bizContextId);
            Map<String, List<SyncMark>> catalogSyncMarks = CloudalbumSyncMarkDao.queryAllAlbumSyncMarks(context, owner, uid,
                    env, bizType);
            // Maps catalog key to the ids of its marked albums; after the removal pass it holds
            // only catalogs missing from the fresh list. Example: marks {"1": [a, b], "2": [c]}
            // with catalogs [1] leave {"2": [c]}, so only album c is cancelled.
            Map<String, List<String>> remoteDeleteSyncMarks = new HashMap<>();
            if (catalogSyncMarks != null && !catalogSyncMarks.keySet().isEmpty()) {
                for (String catalogKey : catalogSyncMarks.keySet()) {
                    List<SyncMark> syncMarks = catalogSyncMarks.get(catalogKey);
                    if (syncMarks != null && !syncMarks.isEmpty()) {
                        for (SyncMark syncMark : syncMarks) {
                            if (syncMark != null && !TextUtils.isEmpty(syncMark.getId())) {
                                List<String> resultAlbumIdList;
                                // Gets or creates the id list for this catalog, then puts it back;
                                // repeated mark ids stay in the list as duplicates.
                                if (remoteDeleteSyncMarks.containsKey(catalogKey)
                                        && remoteDeleteSyncMarks.get(catalogKey) != null) {
                                    resultAlbumIdList = remoteDeleteSyncMarks.get(catalogKey);
                                } else {
                                    resultAlbumIdList = new ArrayList<>();
                                }
                                resultAlbumIdList.add(syncMark.getId());
                                remoteDeleteSyncMarks.put(catalogKey, resultAlbumIdList);
                            }
                        }
                    }

                }
            }
            // The fresh catalogs are stored before stale albums are cancelled, and those cancels
            // themselves run later on the pool.
            CloudalbumSyncCatalogDao.insertOrUpdateCatalogs(context, catalogs, owner, uid, env, bizType);

            for (Catalog catalog : catalogs) {
                // Every catalog in the fresh list is removed from the map, so only albums of
                // absent catalogs get cancelled.
                if (catalog != null) {
                    //如果没有删除此Catalog，那么MAP中就不需要有该Catalog中相册同步相关内容了
                    String catalogKey = String.valueOf(catalog.getCatalog_id());
                    if (!TextUtils.isEmpty(catalogKey) && remoteDeleteSyncMarks != null
                            && remoteDeleteSyncMarks.containsKey(catalogKey)) {
                        remoteDeleteSyncMarks.remove(catalogKey);
                    }
                }
            }
            if (remoteDeleteSyncMarks != null && !remoteDeleteSyncMarks.keySet().isEmpty()) {
                for (String catalogKey : remoteDeleteSyncMarks.keySet()) {
                    List<String> resultAlbumIdList = remoteDeleteSyncMarks.get(catalogKey);
                    if (resultAlbumIdList != null && !resultAlbumIdList.isEmpty()) {
                        for (String resultAlbumId : resultAlbumIdList) {
                            if (!TextUtils.isEmpty(resultAlbumId)) {
                                // bizContextId is passed through, and cleanLocal is true so
                                // local folders are deleted.
                                cancelSyncAlbum(context, resultAlbumId, catalogKey, owner, true, uid, env,
                                        bizContextId);
                            }
                        }
                    }
                }
            }

            // Cover refresh: a catalog's cover is saved again when no stored image exists, the
            // stored one differs by compare, or its local file is gone.
            for (Catalog catalog : catalogs) {
                if (catalog != null && catalog.getImage() != null) {
                    String catalogKey = String.valueOf(catalog.getCatalog_id());
                    if (!TextUtils.isEmpty(catalogKey)) {
                        Image catalogImage = catalog.getImage();
                        if (catalogImage != null && !TextUtils.isEmpty(catalogImage.getSrc())) {
                            String catalogImageUniqueId = SyncUtil.getImageId(catalogImage);
                            if (!TextUtils.isEmpty(catalogImageUniqueId)) {
                                Image oldImage = CloudalbumSyncPhotoImageDao.queryImage(context, catalogImageUniqueId,
                                        catalogKey, SyncType.CATALOG, uid, env, bizType);
                                if (oldImage == null || !oldImage.compare(catalogImage)
                                        || !SyncUtil.isFileExists(oldImage.getSyncLocalPath())) {
                                    // The image record is written before the download, so if
                                    // saving fails, the next run finds a record whose file is
                                    // missing and tries again.
                                    CloudalbumSyncPhotoImageDao.insertOrUpdateImage(context, catalogImage, catalogKey,
                                            SyncType.CATALOG, uid, env, bizType);
                                    String catalogSyncFolder = LocalPathUtil.getInstance()
                                            .getCatalogSyncFolder(String.valueOf(catalogKey), owner);
                                    try {
                                        // saveImage is tried first and saveImageFix only when it
                                        // returns null; the local path is recorded only for a
                                        // saved file, and an IOError skips recording for this
                                        // catalog without stopping the loop.
                                        File saved = SyncUtil.saveImage(catalogSyncFolder, catalogImage);
                                        if (saved == null) {
                                            saved = SyncUtil.saveImageFix(catalogSyncFolder, catalogImage);
                                        }
                                        if (saved != null) {
                                            catalogImage.setSyncLocalPath(saved.getAbsolutePath());
                                            CloudalbumSyncPhotoImageDao.saveImageSyncLocalPath(context, catalogImage,
                                                    catalogKey, SyncType.CATALOG, uid, env, bizType);
                                        }
                                    } catch (IOError e) {
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 触发所有相册的同步
     *
     * @return 触发同步的相册数量
     */
    static int triggerAllAvailableAlbumSync(Context context, AlbumOwner owner, String uid, String env,
            String bizContextId) {
        // Counts every mark with a non-empty id under a non-empty catalog key, whether or not
        // startSyncAlbum then passes its own checks; starts are posted to the pool, so the count
        // returns before any sync begins. Example: catalogs holding 2 and 1 such marks give 3.
        int result = 0;
        Map<String, List<SyncMark>> catalogSyncMarks = CloudalbumSyncMarkDao.queryAllAlbumSyncMarks(context, owner, uid, env,
                NDAppFactoryUtil.getBizType(bizContextId));
        if (catalogSyncMarks != null && !catalogSyncMarks.isEmpty()) {
            for (String catalogKey : catalogSyncMarks.keySet()) {
                if (!TextUtils.isEmpty(catalogKey)) {
                    List<SyncMark> syncMarks = catalogSyncMarks.get(catalogKey);
                    if (syncMarks != null && !syncMarks.isEmpty()) {
                        for (SyncMark syncMark : syncMarks) {
                            if (syncMark != null && !TextUtils.isEmpty(syncMark.getId())) {
                                startSyncAlbum(context, syncMark.getId(), catalogKey, owner, uid, env, bizContextId);
                                result++;
                            }
                        }
                    }
                }

            }
        }

        return result;
    }

    public static int triggerAllAvailableAlbumSyncIfAllow(Context context, AlbumOwner owner, String uid, String env,
            final String bizContextId) {
        int result = 0;
        // Returns 0 without reading any marks when auto sync is turned off in the settings.
        if (SyncSettingPreferences.getsInstance().isAutoSyncEnable()) {
            result = triggerAllAvailableAlbumSync(context, owner, uid, env, bizContextId);
        }
        return result;
    }
}
