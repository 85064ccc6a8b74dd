package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.bean.session.SessionAndScalePath;
import com.nd.smartcan.content.base.bean.Dentry;

import java.util.List;

/**
 * Upload one photo into an album (chosen from the owner's albums, or a new one made first).
 */
public interface CloudalbumUploadPhotoPresenter {

    /**
     * The new album goes to addAlbum; a failure goes to setAddAlbumErrTip.
     */
    void addAlbum(String albumName);

    /**
     * The album is made for the pilot album with id pilotAlbumId; it goes to addAlbumForPilot.
     */
    void addAlbumForPilot(String albumName, String pilotAlbumId);

    void getCloudalbumList(boolean refresh);

    /**
     * The session and scale path go to gotSession.
     */
    void getSession(String bizContextId);

    /**
     * This overload takes a file the content service already holds, as a Dentry.
     */
    void uploadPhoto(Dentry dentry, String albumId, String photoName, String photoDesc, String photoTag);

    /**
     * This overload takes a local file; isCut tells whether the photo was cropped.
     */
    void uploadPhoto(String albumId, String photoPath, String photoName, String photoDesc, boolean isCut);

    void onDestroy();

    /**
     * The upload screen.
     */
    interface View {
        void pending(int messageId);

        void cleanPending();

        void toast(String message);

        void errorToast(int messageId);

        void errorToast(String message);

        void setAddAlbumErrTip(String message);

        void addAlbum(Album album);

        void addAlbumForPilot(Album album);

        void receiveAlbumListForUpload(List<Album> albums);

        void gotSession(SessionAndScalePath sessionAndPath);

        /**
         * The file was not known to the content service yet: it is to be uploaded in full.
         */
        void firstUpload();

        /**
         * Gets the uploaded photo; the screen closes.
         */
        void closeView(Photo photo);

        AlbumOwner getAlbumOwner();

        PhotoTask getPhotoTask();
    }
}
