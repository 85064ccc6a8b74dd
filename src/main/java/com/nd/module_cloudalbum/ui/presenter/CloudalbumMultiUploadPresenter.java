package com.nd.module_cloudalbum.ui.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;

import java.util.ArrayList;

/**
 * Several photos uploaded into an album at once, or into a pilot album made for them first.
 */
public interface CloudalbumMultiUploadPresenter {

    /**
     * paths are local files. Those not uploaded come back as remainFilePaths in multiUploadDone.
     */
    void multiUpload(Context context, String albumId, ArrayList<String> paths, boolean originalSelected);

    /**
     * The album is made first; the photos and the new album, or null, go to the screen's
     * addAlbumForPilot.
     */
    void addAlbumForPilot(String albumName, String albumDesc, ArrayList<String> photos, boolean isOriginalChecked);

    void onDestroy();

    /**
     * The screen the photos are uploaded from.
     */
    interface View {
        /**
         * total is the number of photos about to be uploaded.
         */
        void startMultiUploading(int total);

        void cleanMultiUploading();

        /**
         * @param remainFilePaths the files that could not be uploaded
         */
        void multiUploadDone(int totalNum, ArrayList<String> remainFilePaths);

        /**
         * @param album the new album, null when it could not be made
         */
        void addAlbumForPilot(Album album, ArrayList<String> picPaths, boolean needFile);

        AlbumOwner getAlbumOwner();

        PhotoTask getPhotoTask();
    }
}
