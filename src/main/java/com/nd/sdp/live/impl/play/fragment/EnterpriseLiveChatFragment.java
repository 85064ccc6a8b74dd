package com.nd.sdp.live.impl.play.fragment;

import com.torsavio.chatroom.impl.im.fragment.SmartLiveChatFragment;

/**
 * 企业模式：聊天界面, under the player; its mode follows the user's chat rights.
 */
public class EnterpriseLiveChatFragment extends SmartLiveChatFragment {
}
