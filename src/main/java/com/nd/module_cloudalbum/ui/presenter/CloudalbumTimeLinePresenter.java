package com.nd.module_cloudalbum.ui.presenter;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;

import java.util.ArrayList;

/**
 * The time line of an owner: its photos page by page, grouped by day; several deleted or
 * downloaded at once.
 */
public interface CloudalbumTimeLinePresenter {

    /**
     * Loads the page after photo offsetId (from the start when empty) of at most limit photos
     * into timeLineItems, or a new time line when refresh is set.
     */
    void getTimeLine(TimeLineItems timeLineItems, String offsetId, String limit, boolean refresh);

    /**
     * deleted in multiPhotosDeleted tells whether the delete worked.
     */
    void multiDeletePhotos(ArrayList<PhotoExt> photos);

    /**
     * downloaded in multiPhotosDownloaded tells whether the download worked.
     */
    void multiDownloadPhotos(ArrayList<PhotoExt> photos);

    void onDestroy();

    /**
     * The screen that shows the time line.
     */
    interface View {
        Context getContext();

        AlbumOwner getAlbumOwner();

        void pending(int stringRes);

        void cleanPending();

        void errorToast(String message);

        void toast(int messageId);

        /**
         * Gets the same item set that was passed in, or a new one after a refresh.
         */
        void gotTimeLine(TimeLineItems timeLineItems);

        void multiPhotosDeleted(boolean deleted);

        void multiPhotosDownloaded(boolean downloaded);
    }
}
