/*
 * Declares the requests an album's photo screen makes of its presenter, and the View callbacks the
 * presenter answers through. The two sides share only these signatures, so any change here has to
 * be made in the presenter and the screen that implement them at the same time.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;

import java.util.List;

/**
 * The photos of an album: pages of them (requestType 0 first page, 1 refresh, 2 next page), the
 * album renamed or deleted, photos deleted or downloaded, a photo praised, the album's
 * interactions.
 */
public interface CloudalbumPhotoListPresenter {

    void deleteAlbum(String albumId, int photoCount);

    void getErpSelfiesStatus();

    /**
     * The sort comes from the OrderTypePhotos enums: time is the only field, and asc or desc gives
     * the direction.
     */
    void getPhotoExtList(int requestType, boolean isInit, String albumId, OrderTypePhotos.PhotosType photosType,
                         OrderTypePhotos.OrderType orderType);

    void multiDeletePhoto(List<PhotoExt> photoExtList);

    void multiDownloadPhoto(List<PhotoExt> photoExtList);

    void onDestroy();

    void patchAlbumInteractions(String albumId);

    void downloadPhoto(PhotoExt photoExt);

    void postPraise(String currentPhotoId, PraiseAction action, PhotoExt photoExt, String photoId);

    /**
     * Has the same shape as CloudalbumListPresenter.editAlbum, where the albums tab passes null as
     * the image when it only renames.
     */
    void editAlbum(Album album, String title, Image image);

    interface View {
        AlbumOwner getAlbumOwner();

        void pending(int messageId);

        void cleanPending();

        void loading(boolean loading);

        void toast(int messageId);

        void errorToast(String message);

        void setErrorView(String message, boolean isLoadMore);

        void setPhotoExtList(List<PhotoExt> photoExts, boolean hasMoreData, boolean isLoadMore);

        void setDeleteAlbum();

        void getErpSelfiesSuccess(ResultGetTaskStatus status);

        void setMultDeleteDone(boolean deleted);

        void setMultDownloadDone(boolean downloaded);

        void setAlbumInteractions(AlbumInteraction interaction);

        void setDownloadDone(PhotoExt photoExt);

        void setEditAlbumErrTip(String message);

        void updateAlbum(Album album);
    }
}
