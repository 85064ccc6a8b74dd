/*
 * Uploads images, plain files and videos to the content service with an upload session supplied by
 * the forum, turning the service's asynchronous callbacks into blocking calls. Each upload method
 * clears uploadDone, starts ContentService_Upload with this object as listener, then waits on lock
 * until onSuccess or onFail stores fileId and sets uploadDone. The session is static and shared by
 * all instances; it is fetched once and cleared on failure or when the service asks for a refresh.
 * Non-GIF images are first scaled into a temporary copy in the cache directory, measured after
 * upload, then deleted.
 */
package com.nd.schoollife.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.android.forum.bean.user.ForumImageSession;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.android.sdp.im.common.lib.exception.ScaleException;
import com.nd.android.skin.log.Logger;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.post.MimeUtils;
import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import utils.CommonSdCardUtils;

public class ForumImageUploader implements ContentServiceTransmitListener {

    /**
     * Static, so every uploader shares one session until it is reset.
     */
    private static ForumImageSession imageSession = null;
    /**
     * Written by the callbacks under lock. The upload methods wait in a loop on it, so each
     * instance tracks only one upload at a time.
     */
    private boolean uploadDone;
    /**
     * Holds the last callback's result; "" means failure or no result yet.
     */
    private String fileId = "";
    private Object lock = new Object();

    /**
     * 取得用来上传论坛图片的Session，取过一次session后，重复用该session
     * @return 上传session
     */
    public static ForumImageSession fetchImageSession() throws DaoException {
        // The first call fetches a session. A null or empty session is cleared and a DaoException
        // with code 400 is thrown, so the next call tries again.
        if (imageSession == null) {
            imageSession = ForumServiceFactory.INSTANCE.getForumUserService().getImageSession();
            if (imageSession == null || TextUtils.isEmpty(imageSession.getSession())) {
                imageSession = null;
                throw new DaoException(400, "uploadSid is empty");
            }
        }
        return imageSession;
    }

    /**
     * Forces the next fetchImageSession call to request a new session from the forum service.
     */
    public static void resetImageSession() {
        imageSession = null;
    }

    /**
     * 取得上传缓存文件夹
     * @param ctx
     * @return 缓存文件夹绝对路径
     */
    public static String getUploadCacheDir(Context ctx) {
        StringBuilder upLoadDirPath = new StringBuilder();
        // Uses the external cache when an SD card is present and the external cache dir exists,
        // otherwise the internal cache. Then "/uploadTemp/" is appended and the directory created
        // if missing.
        if (CommonSdCardUtils.isSdCardExist() && ctx.getExternalCacheDir() != null) {
            upLoadDirPath.append(ctx.getExternalCacheDir().getAbsolutePath());
        } else {
            upLoadDirPath.append(ctx.getCacheDir().getAbsolutePath());
        }

        if (TextUtils.isEmpty(upLoadDirPath.toString())) {
            return null;
        } else {
            upLoadDirPath.append("/uploadTemp/");
            File f = new File(upLoadDirPath.toString());
            if (!f.exists()) {
                f.mkdirs();
            }
            return f.getAbsolutePath();
        }
    }

    /**
     * Returns "" for an empty name or when the upload fails to start. Otherwise it blocks until a
     * callback arrives and returns the server file id, or "" on failure. Throws DaoException when
     * no session can be had.
     */
    public String uploadFile(String fileName) throws  DaoException {
        // Cleared before anything else so a true left over from a previous upload cannot skip the
        // wait below.
        uploadDone = false;
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        // 取得上传session
        ForumImageSession session = fetchImageSession();

        // 构造上传文件
        File file = new File(fileName);

        Context ctx = SdkManager.sharedManager().getApp();
        // 开始上传
        ContentService_Upload upLoader = new ContentService_Upload();
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.fileName = file.getName();
        entity.file = file;

        entity.session = session.getSession();
        entity.path = session.getPath();

        entity.isNeedFlashSend = false;
        try {
            // doUpload reports the outcome through this listener's onSuccess or onFail, which end
            // the wait below.
            upLoader.doUpload(ctx, entity, this);
        } catch(Exception e) {
            Logger.e(ForumImageUploader.class, e.getMessage());
            return "";
        }

        // uploadDone is checked while holding the lock, so a notify cannot come between the
        // check and wait().
        synchronized (lock) {
            try {
                while (!uploadDone) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                Logger.e(ForumImageUploader.class, e.getMessage());
            }
        }

        return fileId;

    }

    /**
     * Returns an empty ForumImageInfo for an empty path, a scaling failure or an upload that fails
     * to start, and null when no cache directory is available. Otherwise it returns the uploaded
     * id plus the width and height.
     */
    @SuppressWarnings("deprecation")
    public ForumImageInfo uploadImage(String imagePath) throws DaoException {
        ForumImageInfo imageIfo = new ForumImageInfo();
        uploadDone = false;
        if (TextUtils.isEmpty(imagePath)) {
            return imageIfo;
        }

        // 取得上传session
        ForumImageSession session = fetchImageSession();

        // 构造上传文件
        File file = new File(imagePath);
        boolean isGif = false;
        Context ctx = SdkManager.sharedManager().getApp();
        // Case-insensitive check on the file name's ending; GIFs are uploaded from their own path
        // without scaling.
        if (file.getName().toLowerCase().endsWith("gif")) {
            isGif = true;
        } else {
            // 非gif图片先压缩到缓存目录再上传
            String sdcardFilePath = getUploadCacheDir(ctx);
            if (TextUtils.isEmpty(sdcardFilePath)) {
                return null;
            }
            // The temporary copy takes the source file's name, so sources with the same name in
            // different folders share one temporary path.
            file = new File(sdcardFilePath, file.getName());
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Writes a scaled copy of the original into the temporary file. On ScaleException
                // the copy is deleted and an empty result returned.
                Utils.scaleImage(ctx, imagePath, file.getAbsolutePath());
            } catch (ScaleException e) {
                file.delete();
                return imageIfo;
            }
        }

        // 开始上传
        ContentService_Upload upLoader = new ContentService_Upload();
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.fileName = file.getName();
        entity.file = file;

        entity.session = session.getSession();
        entity.path = session.getPath();

        entity.isNeedFlashSend = false;
        try {
            upLoader.doUpload(ctx, entity, this);
        } catch(Exception e) {
            e.printStackTrace();
            if (!isGif) {
                //删除sd卡上的缓存图片
                file.delete();
            }
            return imageIfo;
        }

        synchronized (lock) {
            try {
                while (!uploadDone) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 取图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.toString(), options);
        imageIfo.setHeight(options.outHeight);
        imageIfo.setWidth(options.outWidth);

        // Only the temporary copy is deleted; an original GIF is left in place.
        if (!isGif) {
            //删除sd卡上的缓存图片
            file.delete();
        }

        // 设置图片id
        imageIfo.setId(fileId);

        return imageIfo;
    }

    /**
     * 上传视频
     *
     * @param attachInfo 视频所有信息
     * @param oJsonAddition 写入视频信息的附加json
     * @return 视频文件ID
     */
    public String uploadVideo(AttachInfo attachInfo, JSONObject oJsonAddition) {
        String videoId = "";
        JSONObject oJsonVideo;

        try {
            oJsonVideo = new JSONObject();
            oJsonVideo.put("duration", attachInfo.getDuration());
            oJsonVideo.put("size", attachInfo.getSize());
            oJsonVideo.put("mime", MimeUtils.getMimeType(attachInfo.getVideoLocalPath()));

            // 上传视频截图
            String imagePath = attachInfo.getVideoThumbLocalPath();
            ForumImageInfo forumImageInfo = uploadImage(imagePath);
            String imageId = forumImageInfo.getId();

            JSONObject oJsonImage = new JSONObject();
            oJsonImage.put("imageid", imageId);
            oJsonImage.put("width", forumImageInfo.getWidth());
            oJsonImage.put("height", forumImageInfo.getHeight());
            oJsonVideo.put("image", oJsonImage);

            // org.json keeps a reference to oJsonVideo, so the "videoid" added below also shows up
            // inside oJsonAddition.
            oJsonAddition.put("video", oJsonVideo);

            // 视频文件上传
            String videoFilePath = attachInfo.getVideoLocalPath();
            videoId = uploadFile(videoFilePath);
            oJsonVideo.put("videoid", videoId);
        } catch (Exception e) {
            Logger.e(ForumImageUploader.class, e.getMessage());
        }

        return videoId;
    }

    @Override
    public void onSuccess(String service, String fileId, String extra) {
        if (lock != null) {
            synchronized (lock) {
                // The id is stored before the flag, and both under lock, so a waiter that has not
                // yet called wait() sees the flag and reads this id.
                this.fileId = fileId;
                // Set under the lock, after the id, so a waiter that has not yet called wait()
                // skips it and reads the id.
                uploadDone = true;
                // notify wakes the one thread waiting for this upload.
                lock.notify();
            }
        }
    }

    @Override
    public void onFail(String service, String message, int code) {
        if (lock != null) {
            synchronized (lock) {
                // A failure clears the id and the shared session, so the next upload fetches a
                // fresh session. The flag is still set so the waiting thread wakes up.
                this.fileId = "";
                // 上传失败，重置session
                resetImageSession();
                uploadDone = true;
                lock.notify();
            }
        }
    }

    @Override
    public void onProgressed(String service, long current, long total) {
    }

    @Override
    public void onRefreshSession(ContentServiceUploadEntity entity)
            throws ResourceException {
        // 如果session失效，则重新取Session再上传
        try {
            // Called by the upload service when the session has expired. A new session is fetched
            // and written into the entity; if fetching fails, the error is printed and the entity
            // keeps its old session.
            resetImageSession();
            entity.session = fetchImageSession().getSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCancelled(String service) {
        // Uploads are never reported as cancelled.
        return false;
    }
}
