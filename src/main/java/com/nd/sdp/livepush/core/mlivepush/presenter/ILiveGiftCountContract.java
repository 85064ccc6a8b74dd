/*
 * Declares a gift-count exchange: the presenter is asked with a bid and sid, and the view receives
 * the result.
 */
package com.nd.sdp.livepush.core.mlivepush.presenter;

import com.nd.sdp.livepush.core.base.BaseException;
import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.livepush.core.mlivepush.entity.LiveGiftCountEntity;

public interface ILiveGiftCountContract {

    interface View extends BaseContractPresenter {

        /**
         * In LiveGiftCountPresenter one of the two arguments is set and the other is null.
         */
        void refreshGiftCount(LiveGiftCountEntity entity, BaseException e);

    }

    interface Presenter extends BaseContractPresenter {

        void refreshGiftCount(int bid, int sid);

    }

}
