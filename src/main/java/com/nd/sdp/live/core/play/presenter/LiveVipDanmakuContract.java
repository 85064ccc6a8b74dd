/*
 * Pairs sending a VIP danmaku message with a view callback that gets the response and any
 * Exception, and builds on the chatroom base contracts, not the live ones.
 */
package com.nd.sdp.live.core.play.presenter;

import com.torsavio.chatroom.core.base.presenter.BaseContractPresenter;
import com.torsavio.chatroom.core.base.presenter.BaseContractView;
import com.nd.sdp.live.core.play.dao.resp.LiveVipDanmakuSendResp;

public interface LiveVipDanmakuContract {
    interface View extends BaseContractView {
        void refreshVipDanmakuSend(LiveVipDanmakuSendResp response, Exception exception);
    }

    interface Presenter extends BaseContractPresenter {
        void sendVipDanmaku(CharSequence content, String bid, int accountType);
    }
}
