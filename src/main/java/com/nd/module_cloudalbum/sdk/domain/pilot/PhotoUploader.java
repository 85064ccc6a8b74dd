package com.nd.module_cloudalbum.sdk.domain.pilot;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.constant.exceptions.UploadPhotoException;
import com.nd.module_cloudalbum.sdk.cs.CsUploader;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.sdk.http.dao.sync.AlbumSyncRequest;
import com.nd.module_cloudalbum.sdk.http.dao.sync.AlbumPhotosDao;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPhotoExts;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos.OrderType;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos.PhotosType;
import com.nd.module_cloudalbum.ui.util.BitmapUtils;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.FileUtil;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.content.utils.Md5;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 相册上传
 */
public class PhotoUploader {

    private static final String TAG = "PhotoOperator";

    /**
     * Event key posted after a photo is saved. uploadPhotos also posts it with a "(n/total)"
     * progress string after each file, whatever the outcome, so the key alone does not signal
     * success.
     */
    private static final String ACTION_UPLOAD_PHOTO_SUCCESS = "action_upload_photo_success";

    /**
     * 单个图片文件上传
     *
     * @param filePath        图片本地全路径
     * @param businessContext 相册业务上下文
     * @return 返回图片信息 {@link Image}，失败返回 null
     */
    public static Image createImage(String filePath, String businessContext) throws DaoException, UploadPhotoException {
        Image image = new Image();
        // A missing local file returns null with no upload. The MD5 is taken from the local file
        // before the upload call.
        if (LocalFileUtil.isExistFile(filePath)) {
            String md5 = Md5.getFileMD5(new File(filePath));
            // A null dentry from the synchronous upload also gives null. Exceptions from the
            // upload propagate to the caller.
            Dentry dentry = CsUploader.uploadPhotoSync(filePath, businessContext);
            if (dentry != null) {
                String src = "dentry://" + dentry.getDentryId();
                String mime = LocalFileUtil.getFileExtensionName(filePath);
                image.setMd5(md5);
                image.setSrc(src);
                image.setMime(mime);
                image.setHeight(CommonUtils.getImageHeight(filePath));
                image.setWidth(CommonUtils.getImageWidth(filePath));
                image.setSize(CommonUtils.getImageSize(filePath));
                return image;
            }
        }
        return null;
    }

    /**
     * 更新相片信息
     */
    public static Photo updatePhoto(Photo photo, String photoName, String photoDesc, AlbumOwner user, String businessContext) throws ResourceException {
        // The caller's photo is changed in place before the request, so it keeps the new title and
        // description even if the request throws.
        photo.setTitle(photoName);
        photo.setDescription(photoDesc);
        return AlbumHttpService.updatePhoto(photo, user, businessContext);
    }

    /**
     * 保存相片
     *
     * @param dentry          已上传的存储对象
     * @param albumId         相册ID
     * @param filePath        图片本地全路径
     * @param photoName       相片名称
     * @param businessContext 相册业务上下文
     * @return 返回相片信息 {@link Photo}
     */
    public static Photo savePhotoFromDentry(Dentry dentry, String albumId, String filePath, String photoName, String photoDesc, AlbumOwner user, PhotoTask task, String businessContext) throws ResourceException, DaoException {
        // Takes a dentry that is already uploaded and only reads metadata from the local file. If
        // that file is missing, it returns null and nothing is saved.
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        photo.setDescription(photoDesc);
        Image image = new Image();
        if (LocalFileUtil.isExistFile(filePath)) {
            String md5 = Md5.getFileMD5(new File(filePath));
            String src = "dentry://" + dentry.getDentryId();
            String mime = LocalFileUtil.getFileExtensionName(filePath);
            image.setMd5(md5);
            image.setSrc(src);
            image.setMime(mime);
            image.setHeight(CommonUtils.getImageHeight(filePath));
            image.setWidth(CommonUtils.getImageWidth(filePath));
            image.setSize(CommonUtils.getImageSize(filePath));
            photo.setImage(image);
            photo.setTitle(photoName);

            photo = AlbumHttpService.addPhoto(photo, user, task, businessContext);
            if (photo != null) {
                // This event carries no progress argument.
                EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS);
            }
            return photo;
        }
        return null;
    }

    /**
     * Single-file path: upload via createImage, then register the photo. A null from either step
     * returns null, and exceptions propagate.
     */
    public static Photo uploadPhoto(String albumId, String filePath, String photoName, String photoDesc, AlbumOwner user, PhotoTask task, String businessContext) throws ResourceException, DaoException, UploadPhotoException {
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        photo.setDescription(photoDesc);
        Image image = createImage(filePath, businessContext);
        if (image == null) {
            return null;
        }
        photo.setImage(image);
        photo.setTitle(photoName);

        photo = AlbumHttpService.addPhoto(photo, user, task, businessContext);
        if (photo != null) {
            EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS);
        }
        return photo;
    }


    /**
     * 图片批量上传，支持秒传和普通上传
     *
     * @param albumId         相册ID
     * @param filePaths       图片本地全路径
     * @param businessContext 相册业务上下文
     * @return 失败的图片文件路径列表
     */
    public static ArrayList<String> uploadPhotos(String albumId, ArrayList<String> filePaths, boolean needTemp, AlbumOwner user, PhotoTask task, String businessContext) {
        ArrayList<String> failUploadFilePaths = new ArrayList<>();
        // One Photo is reused for the quick path of every file. Its album id is set once here, and
        // only its image is replaced per file.
        Photo photo = new Photo();
        photo.setAlbumId(albumId);
        for (int i = 0; i < filePaths.size(); i++) {
            String originalPath = filePaths.get(i);
            // This corrected path, not originalPath, is what the failure list and log messages
            // record.
            String filePath = BitmapUtils.checkImageDegree(AppFactory.instance().getApplicationContext(), originalPath); //校正图片角度
            // For example, i = 2 with 5 files gives "(3/5)".
            String currentProgress = "(" + (i + 1) + "/" + filePaths.size() + ")";

            String resizedFile = BitmapUtils.compressImageByPixel(AppFactory.instance(). //压缩，缩小分辨率
                    getApplicationContext(), filePath, needTemp);
            try {
                // An empty result means no compressed copy was made, so the corrected file itself
                // is uploaded.
                String uploadingFile = TextUtils.isEmpty(resizedFile) ? filePath : resizedFile;
                try {
                    // Quick path. A DaoException with status 400 from here falls back to the
                    // normal upload below. Other statuses and other exceptions record the file as
                    // failed.
                    Image image = createImage(uploadingFile, businessContext);

                    //秒传结束
                    Log.i(TAG, "quick upload done : " + filePath);

                    if (image == null) {
                        failUploadFilePaths.add(filePath);
                        EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                        Log.i(TAG, "upload failed : " + filePath);
                        continue;
                    }
                    // addPhoto then registers the shared photo. A null result counts as a failure,
                    // but it still posts progress.
                    photo.setImage(image);

                    //执行到这里，说明秒传成功
                    if (AlbumHttpService.addPhoto(photo, user, task, businessContext) == null) {
                        Log.i(TAG, "quick upload done but save failed : " + filePath);
                        EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                        failUploadFilePaths.add(filePath);
                    } else { //秒传返回成功
                        EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                        Log.i(TAG, "quick upload and save done : " + filePath);
                    }
                } catch (DaoException e) {
                    Log.e(TAG, "Exception: ", e);
                    // Only status 400 takes the asynchronous fallback. Any other DaoException
                    // status skips this block and is recorded as a failure further down.
                    if (e.getStatus().getCode() == 400) { //普通上传
                        Log.i(TAG, "quick upload failed : " + filePath);
                        // The latch turns the callback upload into a blocking step, and each
                        // callback counts it down once. Because countDown happens-before await
                        // returns, the callback's writes to dentry[0] and failUploadFilePaths are
                        // visible here afterwards.
                        final CountDownLatch normalUploadLatch = new CountDownLatch(1);
                        // A one-element array lets the anonymous listener hand the dentry back to
                        // this loop.
                        final Dentry[] dentry = new Dentry[1];
                        try {
                            // The session for this business context is requested before the upload
                            // starts.
                            SessionManager2.getInstance().getSession(businessContext);
                            CsUploader.uploadPhotoAsync(uploadingFile, new IUploadProcessListener() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onNotifyProgress(String uuid, long l, long l1, float v) {

                                }

                                @Override
                                public void onNotifySuccess(String s, Dentry d) {
                                    Log.i(TAG, "normal upload done : " + filePath);
                                    // A success callback with a null dentry counts as a failure.
                                    // It records the path and posts progress itself, so the code
                                    // after await adds nothing.
                                    if (d != null) {
                                        dentry[0] = d;
                                        normalUploadLatch.countDown();
                                    } else {
                                        Log.i(TAG, "normal upload done but save failed : " + filePath);
                                        EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress); //刷新多选进度
                                        failUploadFilePaths.add(filePath);
                                        normalUploadLatch.countDown();
                                    }
                                }

                                @Override
                                public void onNotifyFail(String s, Exception e) {
                                    Log.i(TAG, "normal upload failed : " + filePath);
                                    EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                                    // Leaves dentry[0] null so the save step after await is
                                    // skipped.
                                    dentry[0] = null;
                                    failUploadFilePaths.add(filePath);
                                    normalUploadLatch.countDown();
                                }
                            }, businessContext);

                            // Blocks until a callback fires. An interrupt goes to the
                            // InterruptedException handler, which records the file as failed.
                            normalUploadLatch.await();

                            // A null dentry here means the callback has already recorded the
                            // failure and posted progress.
                            if (dentry[0] != null) {
                                // Saves with a null title and description, and reads metadata from
                                // the uploaded file. savePhotoFromDentry posts its own event
                                // without progress, so a success here produces two events.
                                Photo result = savePhotoFromDentry(dentry[0], albumId, uploadingFile, null, null, user, task, businessContext);
                                if (result != null) {
                                    //保存成功
                                    //相册上传下载更新
                                    new AlbumSyncRequest(businessContext).sync();
                                    // After the album-level sync, the photo list of this album is
                                    // synced as well. getAlbumId is the albumId set before the
                                    // loop.
                                    AlbumPhotosDao albumPhotosDao = new AlbumPhotosDao(photo.getAlbumId(), businessContext);
                                    if (albumPhotosDao != null) {
                                        albumPhotosDao.sync();
                                    }
                                    Log.i(TAG, "normal upload and save done : " + filePath);
                                    EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress); //刷新多选进度
                                } else {
                                    Log.i(TAG, "normal upload done but save failed : " + filePath);
                                    EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress); //刷新多选进度
                                    failUploadFilePaths.add(filePath);
                                }
                            }
                        } catch (DaoException e1) {
                            // A DaoException or ResourceException from the session, the upload
                            // start or the save marks the file as failed. countDown on a latch
                            // already at zero has no effect.
                            Log.i(TAG, "normal upload failed : " + filePath);
                            EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                            failUploadFilePaths.add(filePath);
                            normalUploadLatch.countDown();
                        } catch (InterruptedException e2) {
                            Log.i(TAG, "normal upload failed : " + filePath);
                            EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                            failUploadFilePaths.add(filePath);
                            normalUploadLatch.countDown();
                        } catch (ResourceException e3) {
                            Log.i(TAG, "normal upload failed : " + filePath);
                            EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                            failUploadFilePaths.add(filePath);
                            normalUploadLatch.countDown();
                        }
                        // This file's outcome is already recorded, so the non-400 failure handling
                        // below is skipped.
                        continue;
                    }
                    Log.i(TAG, "quick upload failed : " + filePath);
                    failUploadFilePaths.add(filePath);
                    EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                } catch (ResourceException e) {
                    // A ResourceException from addPhoto on the quick path records a failure with
                    // no fallback.
                    Log.e(TAG, "Exception: ", e);
                    Log.i(TAG, "quick upload failed : " + filePath);
                    failUploadFilePaths.add(filePath);
                    EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                } catch (UploadPhotoException e) {
                    // An UploadPhotoException from createImage also records a failure with no
                    // fallback.
                    Log.e(TAG, "Exception: ", e);
                    failUploadFilePaths.add(filePath);
                    EventBus.postEvent(ACTION_UPLOAD_PHOTO_SUCCESS, currentProgress);//刷新多选进度
                }
            } finally {
                // Only the compressed copy is deleted here, whatever the outcome of the upload.
                FileUtil.deleteFile(resizedFile);
            }
        }
        Log.i(TAG, "multi photos upload done.");
        // Holds the corrected paths of files that failed. An empty list means every file reached a
        // success branch.
        return failUploadFilePaths;
    }


    /**
     * 获取一页相册拓展信息
     */
    public static List<PhotoExt> fetchPhotoExtPage(String albumId, PhotosType type,
                                                   OrderType order, int offset, int limit, AlbumOwner user, String businessContext) throws Exception {
        // Passes null for the task id, so the query is by album. Errors, including a null result,
        // surface as exceptions.
        return AlbumHttpService.getPhotoExts(albumId, null, type, order, offset, limit, user, businessContext).getItems();
    }

    /**
     * 获取相册全部图片
     *
     * @param albumId         相册ID
     * @param type            图片类型
     * @param order           排序方式
     * @param businessContext 相册context
     * @return 相册所有图片列表 {@link PhotoExt}
     */
    public static List<PhotoExt> fetchAllPhotoExts(String albumId,
                                                   PhotosType type, OrderType order, AlbumOwner user, String businessContext) throws ResourceException {
        // Requests pages of 200 until one comes back shorter. For example, 450 photos take three
        // requests (200, 200, 50). Exactly 400 photos also take three, the last returning 0.
        final int limit = 200;
        List<PhotoExt> photoList = new ArrayList<>();
        List<PhotoExt> tempPhotoList;
        int offset = 0;
        do {
            try {
                tempPhotoList = fetchPhotoExtPage(albumId, type, order, offset,
                        limit, user, businessContext);
                photoList.addAll(tempPhotoList);
            } catch (ResourceException e) {
                // A ResourceException reaches the caller and the collected items are dropped. Any
                // other exception ends paging and returns what was gathered so far.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            offset = offset + limit;

            if (tempPhotoList.size() < limit) {
                break;
            }
        } while (true);

        return photoList;
    }

    /**
     * 初始化或刷新相片数据列表
     *
     * @param albumSyncTask         数据获取器
     * @param iListDataRetrieveList 数据
     * @param businessContext       业务标识
     * @param photosType            相片过滤
     * @param orderType             排序方式
     * @param refreshOrInit         true : 刷新或初始化, false : 下一页
     * @param isRemoteRefresh       是否远程刷新，true: 刷新，false：否
     */
    public static void loadPhotoExts(final AlbumPhotosDao albumSyncTask,
                                     final IListDataRetrieveListener<PhotoExt> iListDataRetrieveList, final String businessContext, final PhotosType photosType, final OrderType orderType, AlbumOwner user, final boolean refreshOrInit, final boolean isRemoteRefresh) throws Exception {
        // A null DAO makes this a no-op, and the listener is never called.
        if (albumSyncTask != null) {
            // true reloads from the first page with the given filter and order, while false asks
            // the DAO for the page after the last one loaded.
            if (refreshOrInit) {
                albumSyncTask.refresh(iListDataRetrieveList, photosType,
                        orderType, user, isRemoteRefresh);
            } else {
                albumSyncTask.nextPage(iListDataRetrieveList);
            }
        }
    }


    /**
     * 获取任务相片的第一页（最多200张）
     */
    public static List<PhotoExt> fetchFirstPhotoExts(String taskId, PhotosType photosType, OrderType orderType, AlbumOwner user, String businessContext) throws ResourceException {
        // Queries by task id with a null album id, always at offset 0 with limit 200, so a task
        // with more photos yields only its first 200. A null result gives null, not an empty list.
        ResultGetPhotoExts result = AlbumHttpService.getPhotoExts(null, taskId, photosType, orderType, 0, 200, user, businessContext);
        return result != null ? result.getItems() : null;
    }
}
