package com.nd.sdp.live.core.play.presenter;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.list.bean.AnchorUser;

/**
 * The anchor of the broadcast being watched, with whether the viewer follows them.
 */
public interface LiveAnchorFollowStatusContract {

    interface View extends BaseContractView {

        void setLiveAnchorFollowStatus(AnchorUser anchorUser);
    }

    interface Presenter extends BaseContractPresenter {

        /**
         * The presenter matches this id against each returned user's id.
         */
        void requestAnchorUserInfo(long anchorUid);
    }
}
