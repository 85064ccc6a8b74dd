package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * An IM event of a fixed name, method name and kind, with what the events share: reading their
 * parameters, finding the conversation they name and answering {"result": true|false}.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractReceiveEvent implements IReceiveEvent {

    /**
     * These key names are what callers read and write, so renaming one changes every event's
     * contract.
     */
    public static final String KEY_RESULT = "result";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_UID = "uid";
    public static final String KEY_GID = "gid";
    public static final String KEY_CONVERSATION_ID = "conversationId";

    private final String mEventName;
    private final String mMethodName;
    private final boolean mSyn;

    /**
     * The three values are fixed for the handler's life. Each subclass passes constants.
     */
    protected AbstractReceiveEvent(String eventName, String methodName, boolean syn) {
        mEventName = eventName;
        mMethodName = methodName;
        mSyn = syn;
    }

    @Override
    public String getEventName() {
        return mEventName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public boolean isSyn() {
        return mSyn;
    }

    /** The parameter as text, or null. */
    protected static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        // Any value, text or number, comes back in its string form, so the number 12 reads as
        // "12".
        return value == null ? null : String.valueOf(value);
    }

    /** The parameter as a number, or 0 when missing or not a number. */
    protected static long number(MapScriptable data, String key) {
        String value = string(data, key);
        try {
            // The value is trimmed before parsing. Missing, empty, non-numeric or beyond-long text
            // all read as 0, so callers treat 0 as "none given".
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    protected static MapScriptable result(boolean ok) {
        MapScriptable result = new MapScriptable();
        result.put(KEY_RESULT, ok);
        return result;
    }

    @SuppressWarnings("unchecked")
    protected static MapScriptable failure(String message) {
        MapScriptable result = result(false);
        result.put(KEY_MESSAGE, message);
        return result;
    }

    /**
     * The conversation the data names: "conversationId", else the group "gid", else the user
     * "uid" (made when new); null when it names none, or IM is not started.
     */
    protected static IConversation conversation(MapScriptable data) {
        // A RuntimeException from the IM manager becomes null, so every caller answers "no
        // conversation" instead of throwing.
        try {
            // "conversationId" wins over "gid", and "gid" over "uid", so data naming several
            // reaches the first only.
            String conversationId = string(data, KEY_CONVERSATION_ID);
            if (!TextUtils.isEmpty(conversationId)) {
                return _IMManager.instance.getConversation(conversationId);
            }
            String gid = string(data, KEY_GID);
            if (!TextUtils.isEmpty(gid)) {
                return _IMManager.instance.getConversation(gid, EntityGroupType.GROUP);
            }
            String uid = string(data, KEY_UID);
            return TextUtils.isEmpty(uid) ? null : _IMManager.instance.getConversation(uid, EntityGroupType.P2P);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The latest messages ("count", 20 by default) of the conversation, newest first, whose content
     * type contains the given part (null: all): msgId, sender, time, contentType, content of each.
     */
    protected static MapScriptable messages(Context context, IConversation conversation, MapScriptable data, String contentTypePart) {
        if (conversation == null) {
            return failure("no conversation");
        }
        // A count of 0 or less, or a missing one, means 20.
        long count = number(data, "count");
        ISDPMessage latest = conversation.getLatestMessage();
        List<ISDPMessage> messages = new ArrayList<>();
        if (latest != null) {
            messages.add(latest);
            // The latest message counts as one, so only count - 1 earlier ones are asked for:
            // count 5 gives the latest plus 4.
            messages.addAll(conversation.getEarlierMessages(latest, (int) (count > 0 ? count : 20) - 1));
        }
        List<MapScriptable> list = new ArrayList<>();
        for (ISDPMessage message : messages) {
            // The filter runs after fetching, so fewer than count messages come back when some
            // have other content types.
            if (contentTypePart == null || String.valueOf(message.getContentType()).contains(contentTypePart)) {
                MapScriptable item = new MapScriptable();
                item.put("msgId", message.getMsgId());
                item.put("sender", message.getSender());
                item.put("time", message.getTime());
                item.put("contentType", message.getContentType());
                item.put("content", ChatActivity.text(context, message));
                list.add(item);
            }
        }
        MapScriptable result = result(true);
        result.put("messages", list);
        return result;
    }

    /** Keeps the menu the data gives under its "key" (a menu another module adds to an IM screen). */
    protected static MapScriptable keepMenu(Map<String, MapScriptable> menus, MapScriptable data) {
        String key = string(data, "key");
        if (TextUtils.isEmpty(key)) {
            return failure("no menu key");
        }
        // The same key replaces the menu kept before. The data map itself is kept, so later
        // changes to it show in the menu.
        menus.put(key, data);
        return result(true);
    }

    /** Sends a message of this body to the conversation the data names; answers whether it went. */
    protected static MapScriptable send(MapScriptable data, IMessageBody body) {
        IConversation conversation = conversation(data);
        if (conversation == null) {
            return failure("no conversation");
        }
        // The answer is whatever sendMessage returns for the translated message.
        return result(conversation.sendMessage(MessageTransfer.translate(new IMMessage(body))));
    }
}
