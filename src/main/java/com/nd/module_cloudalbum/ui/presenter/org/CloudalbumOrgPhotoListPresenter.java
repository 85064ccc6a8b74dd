package com.nd.module_cloudalbum.ui.presenter.org;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import java.util.List;

/**
 * The photos of an org album: from the service, or from the album's sync data (with the
 * service's comments and counts when there is network); the album itself, whether the synced copy
 * is behind, what syncing it takes; a photo saved or praised.
 */
public interface CloudalbumOrgPhotoListPresenter {

    void downloadPhoto(PhotoExt photoExt);

    void downloadPhotoByCache(PhotoExt photoExt);

    /**
     * fromServer picks the service over the sync data. albumVer is the version of the synced copy,
     * compared to tell whether it is behind.
     */
    void getAlbumBusinessSingle(Album cachedAlbum, long albumVer, String albumId, OrderTypePhotos.PhotosType photosType,
                                OrderTypePhotos.OrderType orderType, boolean fromServer);

    /**
     * The capacity goes to setAlbumCapacity.
     */
    void getAlbumCapacity(String albumId);

    /**
     * Whether the album is synced; a newer album is reported through notifyWhenAlbumHasUpdate.
     */
    void getIsOpenSync(long albumVer, Album album);

    void getPhotoExtList(Album album, long albumVer, String albumId, OrderTypePhotos.PhotosType photosType,
                         OrderTypePhotos.OrderType orderType, boolean fromServer);

    /**
     * Reads the photos only from the sync data on the device.
     */
    void getPhotoExtLocalList(String albumId);

    void onDestroy();

    void postPraise(String photoId, PraiseAction action, PhotoExt photo, String currentId);

    /**
     * The screen that shows the photos of an org album.
     */
    interface View {
        Context getContext();

        AlbumOwner getAlbumOwner();

        void pending(int messageId);

        void cleanPending();

        void loading(boolean loading);

        void toast(int messageId);

        void errorToast(String message);

        void setDownloadDone(PhotoExt photoExt);

        void setRefreshAlbum(Album album);

        void setAlbumCapacity(Capacity capacity);

        void setUpdateAlbum(Album album);

        /**
         * Called when the album on the service is newer than the synced copy.
         */
        void notifyWhenAlbumHasUpdate(Album album);

        void setPhotoExtList(List<PhotoExt> photoExts);
    }
}
