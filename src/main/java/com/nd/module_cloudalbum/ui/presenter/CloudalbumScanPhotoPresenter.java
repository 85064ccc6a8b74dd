/*
 * Declares what the photo viewer of user and group albums asks of its presenter, and the View it
 * is answered through. Like the album home, photo list and portrait contracts, it shares the
 * getErpSelfiesStatus and getErpSelfiesSuccess pair. It sorts with the same OrderTypePhotos enums
 * as the photo list.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import java.util.List;

/**
 * The photo viewer of a user's or group's albums: a photo deleted, downloaded, edited, made the
 * album's cover; an album's first photos with the album; the owner's portrait.
 */
public interface CloudalbumScanPhotoPresenter {

    void deletePhoto(Photo photo);

    void downloadPhoto(Photo photo, boolean isCompress, String imagePath);

    void editPhoto(Photo photo, String title, String description, String albumId, String path);

    /**
     * Unlike CloudalbumPhotoListPresenter.getPhotoExtList, it takes no request type or init flag,
     * and its View counterpart setAlbumAndPhotoExtList receives the album and its photos in one
     * call.
     */
    void getAlbumAndPhotoExtList(String albumId, OrderTypePhotos.PhotosType photosType, OrderTypePhotos.OrderType orderType);

    void getErpSelfiesStatus();

    void onDestroy();

    void refreshPortraitPhoto();

    void setCoverPhoto(Album album, Image image);

    interface View {
        AlbumOwner getAlbumOwner();

        void pending(int messageId);

        void cleanPending();

        void errorToast(String message);

        void deletePhotoSuccessful();

        void photoDownloaded();

        void updatePhoto(Photo photo);

        void setAlbumAndPhotoExtList(Album album, List<PhotoExt> photos);

        void getErpSelfiesSuccess(ResultGetTaskStatus status);

        void setPortraitData(PhotoExt photoExt);

        void coverSuccess(Album album);
    }
}
