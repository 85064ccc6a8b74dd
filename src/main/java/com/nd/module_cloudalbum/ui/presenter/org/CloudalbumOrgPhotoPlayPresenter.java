package com.nd.module_cloudalbum.ui.presenter.org;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * Playing the photos of an org album: their images on the device, from the sync data or
 * downloaded.
 */
public interface CloudalbumOrgPhotoPlayPresenter {

    /**
     * orgId names the organization whose sync data is searched.
     */
    void downloadPhoto(List<PhotoExt> photos, String orgId);

    void onDestroy();

    /**
     * The screen that plays the photos.
     */
    interface View {
        Context getContext();

        void pending(int stringRes);

        void cleanPending();

        void errorToast(String message);

        /**
         * The images are ready on the device, in the order of the photos given.
         */
        void photoDownloaded(ArrayList<Image> images);
    }
}
