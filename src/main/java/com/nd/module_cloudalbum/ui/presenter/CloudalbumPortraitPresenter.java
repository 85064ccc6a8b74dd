/*
 * Declares what the portrait screen asks of its presenter: the portrait, its praise count, the
 * users who praised it, and the ERP selfie task status, which the album home and photo list
 * contracts also request through getErpSelfiesStatus.
 */
package com.nd.module_cloudalbum.ui.presenter;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;

import java.util.List;

/**
 * A user's portrait with those who praised it, and the user's ERP selfie task.
 */
public interface CloudalbumPortraitPresenter {

    void getErpSelfiesStatus();

    void getPortraits();

    void getMutualLove(String photoId);

    void onDestroy();

    /**
     * The portrait screen.
     */
    interface View {
        AlbumOwner getAlbumOwner();

        void getErpSelfiesSuccess(ResultGetTaskStatus status);

        void setPortraitData(PhotoExt portrait);

        void loadDefaultPortraitOnError();

        void setLoveCount(int count);

        void showMutualLove(List<UserInfo> users);

        void toast(String message);

        void cleanPending();
    }
}
