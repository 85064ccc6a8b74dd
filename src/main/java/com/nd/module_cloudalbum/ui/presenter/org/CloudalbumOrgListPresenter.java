package com.nd.module_cloudalbum.ui.presenter.org;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;

import java.util.List;

/**
 * The albums of an organization: from the service, or from the sync data kept on the device for
 * the albums being synced (and when there is no network).
 */
public interface CloudalbumOrgListPresenter {

    /**
     * The albums go to getBusinessAlbumSuccess.
     */
    void getBusinessAlbum(String orgId);

    /**
     * The user's org id goes to setUserOrg; a failure goes to getUserOrgInfoFailure.
     */
    void getUserOrganization();

    void onDestroy();

    /**
     * The screen that shows the organization's albums.
     */
    interface View {
        Context getContext();

        AlbumOwner getAlbumOwner();

        void errorToast(String message);

        void getBusinessAlbumSuccess(List<Album> albums);

        void setUserOrg(String orgId);

        void getUserOrgInfoFailure();
    }
}
