/*
 * Sends a gift while a recording is replayed, by POSTing a GiftSendRequest to a URI keyed only by
 * the replay id. sendGiftObservalble stores that id in a field and returns a cold Observable. The
 * request is built and posted on the io scheduler when the Observable is subscribed, which is also
 * when getResourceUri reads the field. A later call on the same instance before subscription
 * changes the target of an earlier Observable.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.play.dao.request.GiftSendRequest;
import com.nd.sdp.live.core.play.dao.request.GiftSendRequestExtInfo;
import com.nd.sdp.live.core.play.dao.resp.GiftSendResp;
import com.nd.sdp.live.core.play.entity.GoodsInfoItems;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 送回放礼物的网络接口DAO
 */
public class GiftSendReplayDao extends BaseDao<GiftSendResp> {
    private String TAG = "GiftSendLiveDao";

    /**
     * The only value in the URI; written by sendGiftObservalble.
     */
    int replayId;

    public GiftSendReplayDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For example, replayId 88 gives host + "/api/gift/88" on the replay server host.
        return String.format(SmartLiveEnvironment.getReplayServerHost() + "/api/gift/%s", replayId);
    }

    public Observable<GiftSendResp> sendGiftObservalble(int replayId, final GoodsInfoItems goodsInfoItems, final int num) {
        // The parameter shadows the field, so the field is reached through the outer-instance
        // qualifier.
        GiftSendReplayDao.this.replayId = replayId;
        return Observable.create(new Observable.OnSubscribe<GiftSendResp>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super GiftSendResp> subscriber) {
                GiftSendResp giftSendResp;
                try {
                    GiftSendRequest request = new GiftSendRequest();
                    request.setDouble_hit(0);
                    // Item id is goods id and sku id from the first SKU's first price, joined with
                    // "_". Empty lists throw an index exception that is not caught here.
                    request.setItem_id(String.valueOf(goodsInfoItems.getSku().get(0).getPrice().get(0).getGoods_id()) + "_" + String.valueOf(goodsInfoItems.getSku().get(0).getPrice().get(0).getSku_id()));
                    request.setQuantity(num);

                    GiftSendRequestExtInfo requestExtInfo = new GiftSendRequestExtInfo();
                    // new_price, narrowed to int, fills both price and worth_amount; vip_price
                    // fills vip_price.
                    requestExtInfo.setPrice((int) goodsInfoItems.getSku().get(0).getPrice().get(0).getNew_price());
                    requestExtInfo.setVip_price((int) goodsInfoItems.getSku().get(0).getPrice().get(0).getVip_price());
                    requestExtInfo.setWorth_amount((int) goodsInfoItems.getSku().get(0).getPrice().get(0).getNew_price());
                    requestExtInfo.setSignature(goodsInfoItems.getSku().get(0).getSign());
                    request.setExt_info(requestExtInfo);
                    giftSendResp = GiftSendReplayDao.this.post(request);
                    subscriber.onNext(giftSendResp);
                } catch (DaoException de) {
                    // Only DaoException is turned into onError. onCompleted is called on both
                    // paths.
                    subscriber.onError(de);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
