/*
 * Contract between the anchor's interaction view and its presenter. The presenter fetches a
 * broadcast by bid and reports the result through refreshInfoSuccess or refreshInfoFail. It can
 * also share a broadcast, and the view shows short messages through toast with a string resource
 * id.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.base.presenter.BaseContractView;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;

/**
 * The anchor's interaction layer: the broadcast's information, and sharing the broadcast.
 */
public interface EntertainmentLiveInteractionContact {

    interface View extends BaseContractView {

        void refreshInfoSuccess(Broadcast broadcast);

        void refreshInfoFail(Throwable throwable);

        void toast(int resId);
    }

    interface Presenter extends BaseContractPresenter {

        void requestInfo(String bid);

        void share2Social(Broadcast broadcast);
    }
}
