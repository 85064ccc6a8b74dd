package com.nd.module_cloudalbum.sdk.sync.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.module_cloudalbum.ui.util.NDAppFactoryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Helpers of the sync engine for the images it keeps on the device: an image is saved in the
 * album's sync folder under its id, its thumbnail (the small size the service gives) beside it.
 */
public final class SyncUtil {
    private static final String TAG = "SyncUtil";
    /**
     * Size asked of the service for thumbnails, added to the image src as size=160.
     */
    private static final int THUMB_SIZE = 160;

    private SyncUtil() {
    }

    /**
     * @return the id an image row is kept under: its md5 when the service gave one, else its src
     */
    public static String getImageId(Image image) {
        if (image == null) {
            return null;
        }
        // An empty md5 falls back to src, so images without an md5 are told apart by their
        // address.
        return TextUtils.isEmpty(image.getMd5()) ? image.getSrc() : image.getMd5();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * @return true when the file is there and not empty
     */
    public static boolean isImageFileAvailable(String path) {
        return isFileExists(path) && new File(path).length() > 0;
    }

    private static String fileName(Image image) {
        // The id can be a URL. Every character but letters, digits, dot, underscore and dash
        // becomes _, so "a/b?x=1" gives "a_b_x_1"; a null id gives "null".
        String name = String.valueOf(getImageId(image)).replaceAll("[^A-Za-z0-9._-]", "_");
        String mime = image.getMime();
        if (!TextUtils.isEmpty(mime) && mime.contains("/")) {
            // The part after the slash is the extension: image/jpeg gives .jpeg.
            name = name + "." + mime.substring(mime.indexOf('/') + 1);
        }
        return name;
    }

    private static String thumbUrl(String src) {
        // Keeps an existing query: a?x=1 becomes a?x=1&size=160, and a becomes a?size=160.
        return src + (src.contains("?") ? "&" : "?") + "size=" + THUMB_SIZE;
    }

    /**
     * Downloads url into file; the file is left out (deleted) when the download fails.
     */
    private static File download(String url, File file) {
        if (TextUtils.isEmpty(url) || file == null) {
            return null;
        }
        try {
            // The result of mkdirs is not checked; a missing folder shows up as an IOException
            // when the file is opened.
            file.getParentFile().mkdirs();
            InputStream in = new URL(url).openStream();
            try {
                copy(in, file);
            } finally {
                in.close();
            }
            return file;
        } catch (IOException e) {
            Log.w(TAG, "download " + url, e);
            // A malformed URL lands here too; the delete drops a partly written file so it is not
            // taken for a saved image.
            file.delete();
            return null;
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB blocks; read returns -1 only at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Closed in finally, so a failed write still lets go of the file.
            out.close();
        }
    }

    public static File saveImage(String folder, Image image) {
        // Overwrites a file of the same name in the folder.
        return image == null ? null : download(image.getSrc(), new File(folder, fileName(image)));
    }

    /**
     * A second try of saveImage, for a download that broke off: the part saved is dropped first.
     */
    public static File saveImageFix(String folder, Image image) {
        if (image == null) {
            return null;
        }
        File file = new File(folder, fileName(image));
        file.delete();
        return download(image.getSrc(), file);
    }

    public static File saveImageThumb(String folder, Image image) {
        // The thumbnail is named thumb_ plus the image's file name, in the same folder.
        return image == null || TextUtils.isEmpty(image.getSrc()) ? null
                : download(thumbUrl(image.getSrc()), new File(folder, "thumb_" + fileName(image)));
    }

    /**
     * A second try of saveImageThumb, for a download that broke off.
     */
    public static File saveImageThumbFix(String folder, Image image) {
        if (image == null || TextUtils.isEmpty(image.getSrc())) {
            return null;
        }
        File file = new File(folder, "thumb_" + fileName(image));
        file.delete();
        return download(thumbUrl(image.getSrc()), file);
    }

    /**
     * Deletes the saved image and its thumbnail; true when none is left.
     */
    public static boolean deleteImage(String folder, Image image) {
        if (image == null) {
            return false;
        }
        File file = new File(folder, fileName(image));
        File thumb = new File(folder, "thumb_" + fileName(image));
        // Short-circuits: when the image file cannot be deleted, the thumbnail is left and the
        // result is false.
        return (!file.exists() || file.delete()) && (!thumb.exists() || thumb.delete());
    }

    /**
     * Copies the photo's image that the sync engine saved for user uid into the folder dirName of
     * the shared pictures folder (announced to the media scanner when notify is set).
     *
     * @return false when the photo was not synced or its file is gone
     */
    public static boolean saveSyncedImageToGallery(Context context, Photo photo, boolean notify, String uid,
                                                   String dirName, String bizContextId) {
        if (photo == null || photo.getImage() == null) {
            return false;
        }
        // Looked up by image id, photo id, user, app and business type, so a copy synced for
        // another user is not found.
        Image synced = CloudalbumSyncPhotoImageDao.queryImage(context, getImageId(photo.getImage()), photo.getPhotoId(),
                SyncType.PHOTO, uid, CloudalbumAppUtil.getAppId(), NDAppFactoryUtil.getBizType(bizContextId));
        if (synced == null || !isImageFileAvailable(synced.getSyncLocalPath())) {
            return false;
        }
        File source = new File(synced.getSyncLocalPath());
        // Keeps the synced file's name, so saving the same photo twice overwrites the earlier
        // copy.
        File target = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                dirName), source.getName());
        // The result of mkdirs is not checked; a failure shows up as the IOException below.
        target.getParentFile().mkdirs();
        try {
            FileInputStream in = new FileInputStream(source);
            try {
                copy(in, target);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "saveSyncedImageToGallery", e);
            // Drops a partial copy so the gallery never sees a broken file.
            target.delete();
            return false;
        }
        if (notify) {
            // Scanned only after a full copy; with null MIME types and no callback, the scanner
            // works out the type itself.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        }
        return true;
    }
}
