package com.nd.sdp.livepush.imp.mlivepush.fragment;

import com.nd.sdp.livepush.imp.base.BaseFragment;

/**
 * The chat room shown beside the anchor's push. The screen's starter names the class to use (the
 * intent extra "type"); it is given the chat room's group id once it is attached.
 */
public abstract class LivePushChatFragment extends BaseFragment {

    /** The chat room's group id. */
    public abstract void setChatRoomId(String roomId);

    /**
     * The id of the chat room this fragment shows.
     */
    public abstract String getRoomId();

    /** The IM conversation of the chat room. */
    public abstract String getConvId();

    /** Sends a control message (not shown as chat) into the room. */
    public abstract void sendCtlMessage(String pram);

    /** The push ends: leave the room. */
    public abstract void onFinish();
}
