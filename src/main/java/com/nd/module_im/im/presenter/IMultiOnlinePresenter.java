package com.nd.module_im.im.presenter;

import com.nd.android.coresdk.business.ip.LoginDetailInfo;

import java.util.List;

/**
 * The user's endpoints signed in elsewhere (other platforms, other devices): listed, and one
 * forced offline.
 */
public interface IMultiOnlinePresenter {

    /** Reads the endpoints; the view gets them (again on each change). */
    void getData();

    /** Forces the endpoint offline, when its client allows it. */
    void offline(LoginDetailInfo loginDetailInfo);

    void onDestroy();

    interface IView {

        /**
         * Called after each read, and again on each change.
         */
        void getDataComplete(List<LoginDetailInfo> multiData);

        /**
         * stringRes is the id of a string resource to show.
         */
        void toast(int stringRes);
    }
}
