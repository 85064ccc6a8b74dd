package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;

import java.io.File;

/**
 * Photos saved on the device for the user.
 */
public final class LocalFileUtil {
    private LocalFileUtil() {
    }

    /**
     * Downloads the image of a photo of an org album into the app's files
     * (files/cloudalbum/business/{album}/{photo}).
     *
     * @return the path of the saved file, or null when it could not be downloaded
     */
    public static String saveBusinessImage(String albumId, String photoId, Image image) {
        // One folder per photo, e.g. album "a1" and photo "p9" give
        // files/cloudalbum/business/a1/p9.
        File folder = new File(CloudalbumAppUtil.getAppContext().getFilesDir(), "cloudalbum/business/" + albumId + "/" + photoId);
        File saved = SyncUtil.saveImage(folder.getAbsolutePath(), image);
        return saved == null ? null : saved.getAbsolutePath();
    }

    /**
     * Downloads the photo's image into the folder dirName of the shared pictures folder, which the
     * gallery shows (or of the app's own, appFolder).
     *
     * @return true when the image was saved
     */
    public static boolean saveImageToGallery(Photo photo, boolean appFolder, String dirName, AlbumOwner owner) {
        // The owner is not used here; the download goes through the same private overload.
        return saveImageToGallery(photo, appFolder, CloudalbumAppUtil.getAppContext(), dirName);
    }

    /**
     * Downloads the photo's image into the pictures folder: the app's own (appFolder) or the
     * shared one that the gallery shows, where it is announced to the media scanner.
     *
     * @return true when the image was saved
     */
    public static boolean saveImageToGallery(Photo photo, boolean appFolder, Context context, AlbumOwner owner) {
        // The folder name comes from CloudalbumAppUtil.getAlbumDirName(); the owner is not used.
        return saveImageToGallery(photo, appFolder, context, CloudalbumAppUtil.getAlbumDirName());
    }

    private static boolean saveImageToGallery(Photo photo, boolean appFolder, Context context, String dirName) {
        // Any of these missing means nothing is downloaded and false is returned.
        if (photo == null || photo.getImage() == null || context == null) {
            return false;
        }
        File pictures = appFolder ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File folder = new File(pictures, dirName);
        File saved = SyncUtil.saveImage(folder.getAbsolutePath(), photo.getImage());
        if (saved == null) {
            return false;
        }
        // Only the shared folder is scanned, so the gallery lists the new image; the app's own
        // folder is not announced.
        if (!appFolder) {
            MediaScannerConnection.scanFile(context, new String[]{saved.getAbsolutePath()}, null, null);
        }
        return true;
    }

    /**
     * @return true when path names a file that is there
     */
    public static boolean isExistFile(String path) {
        // A folder at the path gives false.
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    /**
     * @return the file's extension in lower case ("jpg" for "a/b.JPG"), or "" when it has none
     */
    public static String getFileExtensionName(String path) {
        // Only the last path part is looked at, so a dot in a folder name does not count;
        // "x.tar.gz" gives "gz".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Locale.US keeps the lower-casing of "JPG" the same on every device locale.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.US);
    }
}
