/*
 * Builds, and creates on demand, the folders that hold synced album images, one tree per owner
 * under the app's internal files directory; each call returns an absolute path.
 */
package com.nd.module_cloudalbum.ui.util;

import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;

/**
 * Where the album keeps files on the device: the synced images go under
 * files/cloudalbum/sync/{owner}/{catalog}[/{album}].
 */
public final class LocalPathUtil {
    private static final LocalPathUtil sInstance = new LocalPathUtil();

    private LocalPathUtil() {
    }

    public static LocalPathUtil getInstance() {
        return sInstance;
    }

    private File syncRoot(AlbumOwner owner) {
        File files = AppFactory.instance().getApplicationContext().getFilesDir();
        // Each colon of the owner text becomes an underscore before the text is used as a folder
        // name.
        return new File(files, "cloudalbum/sync/" + owner.getCompletedOwner().replace(':', '_'));
    }

    private static String folder(File folder) {
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public String getCatalogSyncFolder(String catalogId, AlbumOwner owner) {
        return folder(new File(syncRoot(owner), catalogId));
    }

    /**
     * The album folder sits inside its catalog's folder, so one mkdirs call creates both.
     */
    public String getAlbumSyncFolder(String catalogId, String albumId, AlbumOwner owner) {
        return folder(new File(new File(syncRoot(owner), catalogId), albumId));
    }
}
