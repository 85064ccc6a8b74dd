package com.nd.sdp.live.core.play.presenter;

import android.os.Bundle;

import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;

/**
 * The watching screen's main presenter: whether its chat may send and receive messages (RBAC).
 */
public interface ISmartLivePlayerMainContract {

    /**
     * Unlike the other contracts' views, this one does not extend BaseContractView.
     */
    interface View {

        /** Builds the chat with what the user may do: send (sEnable) and receive (rEnable). */
        void onCreateChatFragment(Bundle savedInstanceState, boolean sEnable, boolean rEnable);
    }

    interface Presenter extends BaseContractPresenter {

        void rbacChatFragment(Bundle savedInstanceState);
    }
}
