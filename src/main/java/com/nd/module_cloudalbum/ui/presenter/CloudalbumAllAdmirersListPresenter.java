package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPraise;

/**
 * Everyone who praised a photo (a portrait's admirers), page by page.
 */
public interface CloudalbumAllAdmirersListPresenter {

    void getAllAdmirersData(String photoId);

    /**
     * startIndex is the index the requested page starts at; that page goes to refreshMoreAdmirers.
     */
    void refreshAdmirersData(String photoId, int startIndex);

    void onDestroy();

    /**
     * The screen that lists the admirers.
     */
    interface View {
        AlbumOwner getAlbumOwner();

        void refreshMoreAdmirers(ResultGetPraise praises);

        void toast(String message);
    }
}
