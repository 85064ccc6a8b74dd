package com.nd.module_im.im.util;

import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.im.bean.ChatterType;
import com.nd.module_im.im.widget.friendDetail.SwitchCompatNoDisturb;

import rx.functions.Action0;

/**
 * Binds a chat settings page's pin and no-disturb switches to the conversation; the terminator
 * hides the row when the chat page's properties do not offer it for the chatter type and it is off.
 */
public final class ChatSettingSwitchUtils {

    private ChatSettingSwitchUtils() {
    }

    /**
     * terminator hides the switch's row. The helper calls it when the chat page's properties do
     * not offer the switch for this chatter type and it is off.
     */
    public static void initTopSwitch(ChatterType chatterType, String conversationId, ExtendSwitchCompat compat, Action0 terminator) {
        // Only the chatter type's chat type reaches the helper; the binding itself is done there.
        ConversationSwitchHelper.bindTopSwitch(chatterType.getChatType(), conversationId, compat, terminator);
    }

    public static void initNoDisturbSwitch(ChatterType chatterType, SwitchCompatNoDisturb noDisturbSwitch, String conversationId, Action0 terminator) {
        ConversationSwitchHelper.bindNoDisturbSwitch(chatterType.getChatType(), noDisturbSwitch, conversationId, terminator);
    }
}
