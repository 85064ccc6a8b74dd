package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

/**
 * 我的收益记录: the gifts the signed-in user received (gift profit service); read as the consume
 * records are.
 */
public class LiveGiftProfitDao extends LiveGiftConsumeDao {

    @Override
    protected String getResourceUri() {
        // Only the address differs. The answer fills the same entity, whose items are then read as
        // profit records.
        return SmartLiveEnvironment.getLiveGiftProfitServerHost() + "/api/gift/profits";
    }
}
