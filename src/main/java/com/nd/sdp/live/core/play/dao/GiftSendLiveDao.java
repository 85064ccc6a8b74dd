/*
 * Sends a gift during a live broadcast by POSTing a GiftSendRequest to a URI that carries the
 * broadcast id and the receiver id. sendGiftObservalble writes both ids into fields and returns a
 * cold Observable. The request is built and posted on the io scheduler only when the Observable is
 * subscribed, and getResourceUri reads the fields at that point. Calling sendGiftObservalble again
 * before an earlier Observable is subscribed therefore changes the URI the earlier one posts to.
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
 * 送直播礼物的网络接口DAO
 */
public class GiftSendLiveDao extends BaseDao<GiftSendResp> {
    private String TAG = "GiftSendLiveDao";

    /**
     * Both values are formatted into the URI; receiver_id is filled from the seat id argument.
     */
    int bid;
    int receiver_id;

    public GiftSendLiveDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For example, bid 12 and receiver_id 34 give host + "/api/gift/12/34".
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/gift/%s/%s", bid, receiver_id);
    }

    public Observable<GiftSendResp> sendGiftObservalble(final int mbid, final int mseat_id, final GoodsInfoItems goodsInfoItems, final int num) {
        bid = mbid;
        receiver_id = mseat_id;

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
                    // Everything is taken from the first price entry of the first SKU. An empty
                    // SKU or price list throws an index exception, which this catch does not
                    // handle, so it escapes call().
                    GiftSendRequest request = new GiftSendRequest();
                    request.setDouble_hit(0);
                    // The item id joins the goods id and sku id with an underscore; for example,
                    // goods 5 and sku 9 give "5_9".
                    request.setItem_id(String.valueOf(goodsInfoItems.getSku().get(0).getPrice().get(0).getGoods_id()) + "_" + String.valueOf(goodsInfoItems.getSku().get(0).getPrice().get(0).getSku_id()));
                    request.setQuantity(num);

                    GiftSendRequestExtInfo requestExtInfo = new GiftSendRequestExtInfo();
                    // Price and worth_amount both take new_price, narrowed to int by the cast.
                    requestExtInfo.setPrice((int) goodsInfoItems.getSku().get(0).getPrice().get(0).getNew_price());
                    requestExtInfo.setVip_price((int) goodsInfoItems.getSku().get(0).getPrice().get(0).getVip_price());
                    requestExtInfo.setWorth_amount((int) goodsInfoItems.getSku().get(0).getPrice().get(0).getNew_price());
                    requestExtInfo.setSignature(goodsInfoItems.getSku().get(0).getSign());
                    request.setExt_info(requestExtInfo);
                    giftSendResp = GiftSendLiveDao.this.post(request);
                    subscriber.onNext(giftSendResp);
                } catch (DaoException de) {
                    // onCompleted below runs after both the onNext path and this onError path.
                    subscriber.onError(de);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
