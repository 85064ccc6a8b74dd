/*
 * Answers the page-side getConversationInfo call. It takes the first non-empty key of
 * conversationId, gid or uid, in that order, and returns the conversation's details as JSON with
 * result true, or ImJsModules' failure object when no conversation comes back.
 */
package com.nd.module_im.appFactoryComponent.js_module;

import android.text.TextUtils;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Page module "sdp.im.conversationInfo": getConversationInfo({conversationId} or {gid} or {uid})
 * gives the conversation: its id, contact, kind (entity group type), unread count and the time of
 * its latest message.
 */
public class ConversationInfoModule implements IJsModule {

    @Override
    public String getEntryName() {
        return "sdp.im.conversationInfo";
    }

    @JsMethod
    public JSONObject getConversationInfo(INativeContext context, JSONObject params) throws JSONException {
        IConversation conversation;
        // optString gives "" for a missing key, so an absent key and an empty one are treated
        // alike. Example: {"conversationId":"","gid":"42"} is looked up as group 42.
        if (!TextUtils.isEmpty(params.optString("conversationId"))) {
            conversation = _IMManager.instance.getConversation(params.optString("conversationId"));
        } else if (!TextUtils.isEmpty(params.optString("gid"))) {
            conversation = _IMManager.instance.getConversation(params.optString("gid"), EntityGroupType.GROUP);
        } else {
            // Here the uid defaults to null rather than "" when absent, and it is looked up as a
            // one-to-one conversation.
            conversation = _IMManager.instance.getConversation(params.optString("uid", null), EntityGroupType.P2P);
        }
        if (conversation == null) {
            return ImJsModules.failure("conversation not found");
        }
        return new JSONObject().put("result", true).put("conversationId", conversation.getConversationId())
                .put("contactId", conversation.getChatterURI()).put("type", conversation.getEntityGroupTypeValue())
                .put("unreadCount", conversation.getUnreadMessageAmount()).put("lastMsgTime", conversation.getLastMsgTime());
    }
}
