package com.nd.module_cloudalbum.ui.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;

import java.util.List;

/**
 * The photo viewer of org albums: the photos' praise and comment counts, and saving a photo
 * (from the sync data when it is there).
 */
public interface CloudalbumScanPhotoOrgPresenter {

    /**
     * The counts of several photos are asked for at once and come back together in one list.
     */
    void getPhotoInteraction(List<String> photoIds, AlbumOwner owner);

    /**
     * Uses the sync data kept on the device when the photo is there, otherwise the service.
     */
    void downloadPhotoByCache(Photo photo);

    void onDestroy();

    /**
     * The photo viewer screen.
     */
    interface View {
        Context getContext();

        AlbumOwner getAlbumOwner();

        void loadingPhotoInteraction(int stringRes);

        void dismissLoadingPhotoInteraction();

        void gotPhotoInteractionSuccess(List<PhotoInteraction> interactions);

        void gotPhotoInteractionFailure();

        void downPhotoSuccess();

        void toast(String message);

        /**
         * Both overloads exist: one takes a message from the service, the other a string resource.
         */
        void toast(int stringRes);
    }
}
