package com.nd.module_im.im.forward;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * Describes a message as JSON for other modules (the "message" of a link event): its
 * conversation, id, sender, time and content type, and its content in the form a forward carries
 * ({"text": ...} for a text; the raw content for any other type).
 */
public final class MessageJsonConverter {

    private static final MessageJsonConverter INSTANCE = new MessageJsonConverter();

    private MessageJsonConverter() {
    }

    public static MessageJsonConverter getInstance() {
        return INSTANCE;
    }

    /** The message as JSON; null for no message. */
    public JSONObject toJson(ISDPMessage message) {
        if (message == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("conversation_id", message.getConversationId());
            json.put("msg_id", message.getMsgId());
            json.put("sender", message.getSender());
            json.put("time", message.getTime());
            // Text messages take the forward shape, so ForwardMessageFactory.create(JSONObject)
            // can make them again.
            if (message instanceof ITextMessage) {
                json.put("content_type", "TEXT");
                json.put("content", new JSONObject().put("text", ((ITextMessage) message).getText()));
            } else {
                json.put("content_type", message.getContentType());
                // JSONObject.put drops the key for a null value, so an empty or null raw message
                // is written as "" to keep "content" present.
                json.put("content", TextUtils.isEmpty(message.getRawMessage()) ? "" : message.getRawMessage());
            }
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
