/*
 * Static helpers for the top and do-not-disturb switches of a conversation. Whether a chat type
 * may use each feature comes from ChatConversationFilter, and the current state comes from the IM
 * SDK conversation looked up by id. The bind methods first load the switch state from the
 * conversation and only then test permission, so a terminator runs only when the chat type forbids
 * the feature and the switch is off.
 */
package com.nd.module_im.im.util;

import android.text.TextUtils;

import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.im.bean.ChatType;
import com.nd.module_im.im.widget.friendDetail.SwitchCompatNoDisturb;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.functions.Action0;

public class ConversationSwitchHelper {
    public ConversationSwitchHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //对话是否可置顶
    public static boolean isTopConversationAllowed(ChatType chatType) {
        return ChatConversationFilter.getInstance().isTopAllowed(chatType);
    }

    //对话是否可免打扰
    public static boolean isDisturbConversationAllowed(ChatType chatType) {
        return ChatConversationFilter.getInstance().isDisturbAllowed(chatType);
    }

    //对话是否被置顶
    public static boolean isConversationTopped(long groupId) {
        // The group id is looked up as a group-type conversation under its decimal string. A
        // missing conversation counts as not topped, and any top time above zero counts as topped.
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(groupId), EntityGroupType.GROUP);
        return conversation != null && ConversationUtils.getTopTime(conversation) > 0;
    }

    //对话是否被设置为免打扰
    public static boolean isConversationNoDisturb(long groupId) {
        IConversation conversation = _IMManager.instance.getConversation(String.valueOf(groupId), EntityGroupType.GROUP);
        if (conversation == null) {
            return false;
        }
        return ConversationUtils.isNoDisturb(conversation.getConversationId());
    }

    /**
     * 绑定置顶开关，不允许置顶且未开启时执行terminator
     * @param chatType
     * @param compat
     * @param terminator
     */
    public static void bindTopSwitch(ChatType chatType, String cid, ExtendSwitchCompat compat, Action0 terminator) {
        // With an empty cid, or no conversation for it, the switch keeps whatever checked state it
        // had before this call.
        if (!TextUtils.isEmpty(cid)) {
            IConversation conversation = _IMManager.instance.getConversation(cid);
            if(conversation!=null) {
                compat.setCheckedFromCode(ConversationUtils.getTopTime(conversation) > 0);
            }
        }
        // A switch that is already on is left alone even when the type forbids topping: for a
        // forbidden type, a top time of 0 calls terminator and a positive top time does not.
        if (!isTopConversationAllowed(chatType) && !compat.isChecked()) {
            terminator.call();
        }
    }

    /**
     * 绑定免打扰看开关，不允许免打扰且未开启时执行terminator
     * @param chatType
     * @param switchCompatNoDisturb
     * @param terminator
     */
    public static void bindNoDisturbSwitch(ChatType chatType, SwitchCompatNoDisturb switchCompatNoDisturb, String cid, Action0 terminator) {
        if (!TextUtils.isEmpty(cid)) {
            switchCompatNoDisturb.setConversation(cid);
        }
        // This test runs after setConversation, so any state that call applies to the switch
        // counts before terminator is chosen.
        if (!isDisturbConversationAllowed(chatType) && !switchCompatNoDisturb.isChecked()) {
            terminator.call();
        }
    }
}
