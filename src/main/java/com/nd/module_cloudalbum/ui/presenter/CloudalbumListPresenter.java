/*
 * The contract between the album list screen and its presenter: the screen calls the request
 * methods, and the presenter reports back only through View.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;

import java.util.List;

/**
 * The album list of an owner: list, create, rename and delete albums, with its pilot albums.
 */
public interface CloudalbumListPresenter {

    void addAlbum(String albumName);

    void deleteAlbum(String albumId);

    /**
     * The albums tab passes null as newCover when it only renames.
     */
    void editAlbum(Album album, String newTitle, Image newCover);

    /**
     * The albums tab passes its init flag on the first load and true on every refresh.
     */
    void getCloudalbumList(boolean forceLoadFromNet);

    void onDestroy();

    /**
     * The screen that shows the list.
     */
    interface View {
        AlbumOwner getAlbumOwner();

        void pending();

        void cleanPending();

        void toast(int stringRes);

        void errorToast(String message);

        void addAlbum(Album album);

        void setAddAlbumErrTip(String message);

        /**
         * Carries no album, so the albums tab answers by reloading the whole list.
         */
        void setDeleteAlbum();

        void updateAlbum(Album album);

        void setEditAlbumErrTip(String message);

        /**
         * The albums tab treats null as an empty list.
         */
        void setAlbumList(List<Album> albums);

        void setPilotAlbumExtList(List<PilotAlbumExt> pilotAlbums);

        void setCategorySpecialAlbumList(List<Album> albums);
    }
}
