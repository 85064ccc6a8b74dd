/*
 * Pairs a presenter that fetches the gift count for a room bid and anchor uid with a view method
 * that gets the count entity and any BaseException.
 */
package com.nd.sdp.live.core.play.presenter;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.entity.LiveGiftCountEntity;

public interface ILiveGiftCountContract {

    interface View extends BaseContractView {
        void refreshGiftCount(LiveGiftCountEntity liveGiftCountEntity, BaseException exception);
    }

    interface Presenter extends BaseContractPresenter {
        void refreshGiftCount(int bid, int anchorUid);
    }
}
