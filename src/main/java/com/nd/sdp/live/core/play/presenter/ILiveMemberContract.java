package com.nd.sdp.live.core.play.presenter;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.presenter.BaseContractPresenter;
import com.nd.sdp.live.core.base.presenter.BaseContractView;

/**
 * How many watch a broadcast: asked once and then polled, shown by the play screen.
 */
public interface ILiveMemberContract {

    interface View extends BaseContractView {

        /** The count as text, for a broadcast in its trial (debug) time or not; exception when it failed. */
        void refreshChatRoomAccount(String data, boolean isDebugStatus, BaseException exception);

        /** The polled count as text; exception when it failed. */
        void refreshChatRoomAccount(String data, BaseException exception);

        /**
         * Called with the number before either refresh on every success, never on a failure.
         */
        void setChatRoomMemberNum(int memberNum);
    }

    interface Presenter extends BaseContractPresenter {

        /**
         * A new call replaces a pending earlier request and leaves polling running.
         */
        void requestRoomMemberAccount(String bid, boolean isDebugStatus);

        /** Polls the count every minute until destroy; a second call while polling does nothing. */
        void startRoomMemberAccountPolling(String bid);
    }
}
