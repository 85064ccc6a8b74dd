package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.List;

/**
 * The statistics of an album: its photos page by page.
 */
public interface CloudalbumStatisticPresenter {

    /**
     * No arguments: the presenter keeps track of where the next page starts.
     */
    void loadMoreInteractionPhotos();

    void refreshInteractionPhotos();

    void onDestroy();

    /**
     * The statistics screen.
     */
    interface View {
        void loading(boolean loading);

        /**
         * hasMore tells whether another page can be loaded.
         */
        void loadMore(boolean hasMore);

        void errorToast(String message);

        void setPhotoExts(List<PhotoExt> photos);
    }
}
