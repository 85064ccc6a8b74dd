/*
 * Defines the gift screen's presenter and view pair. The presenter requests consumption, profit,
 * the paged goods list and gift sending. Each matching View refresh method receives the result
 * together with a BaseException, so one method handles both outcomes.
 */
package com.nd.sdp.live.core.play.presenter;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.dao.resp.GiftSendResp;
import com.nd.sdp.live.core.play.entity.GoodsInfoEntity;
import com.nd.sdp.live.core.play.entity.GoodsInfoItems;
import com.nd.sdp.live.core.play.entity.LiveConsumeOrProfitEntity;

public interface ILiveGiftContract {

    interface View extends BaseContractView {
        void refreshConsume(LiveConsumeOrProfitEntity consumeOrProfitEntity,BaseException exception);
        void refreshProfit(LiveConsumeOrProfitEntity consumeOrProfitEntity,BaseException exception);
        void refreshGoodsList(GoodsInfoEntity goodsInfoEntity, BaseException exception);
        void refreshLiveSendGift(GiftSendResp o, BaseException exception);
        void refreshReplaySendGift(GiftSendResp o, BaseException exception);
    }

    interface Presenter extends BaseContractPresenter {
        void requestConsume();
        void requestProfit();
        void requestGoodsList(int pageIndex, int pageSize);
        void requestLiveSendGift(int bid, int toUid, GoodsInfoItems gift, int goodGroupId);
        /**
         * Replay gifts are addressed by a recording id, not by room bid and recipient uid as in
         * live sending.
         */
        void requestRepalySendGift(int rid, GoodsInfoItems gift, int goodGroupId);
    }
}
