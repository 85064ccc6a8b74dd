package com.nd.sdp.livepush.core.mlivepush.presenter;

import com.nd.sdp.livepush.core.base.presenter.BaseContractPresenter;

/**
 * The push screen's main presenter, as its fragments reach it through the screen.
 */
public interface LivePushMainContract {

    /**
     * Fragments see only this part of the presenter, reached through their screen.
     */
    interface Presenter extends BaseContractPresenter {

        /** How many chat messages the broadcast's room had so far. */
        int getChatMsgCount();
    }
}
