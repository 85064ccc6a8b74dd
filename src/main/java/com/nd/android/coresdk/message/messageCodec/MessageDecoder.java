/*
 * Turns the content the IM server carries into an IMMessage and back. parseChatContent splits the
 * header lines from the body at the first blank line, reads Content-Type through IMMessage's
 * header parsing, and asks parseBody for a body of that type; encode packs a message and joins its
 * header and body the other way. parseBody chooses the body class by exact content type. Control
 * content is resolved first through a fixed table of the core's control types, then through module
 * creators that are loaded once via the service loader and cached. A missing content type, an
 * unknown type, bad JSON or an unknown control type gives null instead of a message or body.
 */
package com.nd.android.coresdk.message.messageCodec;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Recall;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UpdateFlag;
import com.nd.android.coresdk.message.body.interfaces.IControlBodyCreator;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoBody;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes the content of a message as the IM server carries it: header lines
 * ("Content-Type: text/plain"), an empty line, then the body, which the body parser of its
 * content type turns into a message body.
 */
public final class MessageDecoder {

    private static final String TAG = "MessageDecoder";

    /** The key of a control's JSON content that names its control type. */
    static final String KEY_CONTROL_TYPE = "cmd";

    /** The core's own control bodies, by control type. */
    private static final Map<String, Class<? extends ControlBody>> sControlBodies = new HashMap<>();

    static {
        // Keys are matched exactly against the "cmd" value of a control's JSON; a type listed here
        // wins over a module creator that registers the same type.
        sControlBodies.put("RECALL_MESSAGE", ControlBody_Recall.class);
        sControlBodies.put("UPDATE_MSG_FLAG", ControlBody_UpdateFlag.class);
        sControlBodies.put("TYPING", ControlBody_Typing.class);
        sControlBodies.put("FORCE_OFFLINE", ControlBody_ForceOffline.class);
    }

    /** The control body creators of the modules (service loader), found on first use. */
    private static volatile Map<String, IControlBodyCreator> sControlBodyCreators;

    private MessageDecoder() {
    }

    /** The message, or null when the content has no content type or its body cannot be parsed. */
    public static IMMessage parseChatContent(String content, String sender, long msgId, long time, long inboxMsgId,
                                             String conversationId, boolean isRead, int conversationType) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Normalising CRLF to LF lets one search for "\n\n" find the blank line for either line
        // ending. Body line endings are changed too. Example: "Content-Type: text/plain\r\n\r\nhi"
        // becomes "Content-Type: text/plain\n\nhi", so split is 24, header is "Content-Type:
        // text/plain" and raw is "hi".
        String normalized = content.replace("\r\n", "\n");
        int split = normalized.indexOf("\n\n");
        // Content without a blank line is taken as all header, with an empty body.
        String header = split < 0 ? normalized : normalized.substring(0, split);
        String raw = split < 0 ? "" : normalized.substring(split + 2);

        IMMessage message = new IMMessage();
        // Parsing keeps only "Name: value" lines whose name and value are both non-empty; any
        // other line is dropped.
        message.setHeaderString(header);
        String contentType = message.getHeaderValue(IMMessage.HEADER_CONTENT_TYPE);
        if (TextUtils.isEmpty(contentType)) {
            Log.w(TAG, "no content type in message " + msgId);
            return null;
        }
        IMessageBody body = parseBody(contentType, raw);
        if (body == null) {
            Log.w(TAG, "no body parser for " + contentType);
            return null;
        }
        // setBody also writes the body's own content type into the header map, if the body has
        // one.
        message.setBody(body);
        message.setRawMessage(raw);
        message.setSender(sender);
        message.setMsgId(msgId);
        message.setTime(time);
        message.setInBoxMsgId(inboxMsgId);
        message.setConversationId(conversationId);
        message.setRead(isRead);
        message.setConversationType(conversationType);
        // The local id is set even when msgId is 0, giving "conversationId_0" and not the random
        // id getLocalMsgID would make. The same server message received twice therefore gets the
        // same local id, and equals/hashCode treat the two copies as one.
        message.setLocalMessageId(conversationId + "_" + msgId);
        return message;
    }

    /** The content a message is sent with: its header lines, an empty line, its body. */
    public static String encode(IMMessage message) {
        // pack must run first so the header string carries the body's current content type and
        // header changes made since the last save.
        message.pack();
        return message.getHeaderString() + "\r\n\r\n" + (message.getBody() == null ? "" : message.getBody().getContent());
    }

    /** The body of this content type made from its encoded content; null for an unknown type. */
    public static IMessageBody parseBody(String contentType, String raw) {
        // Content types are compared exactly and case-sensitively, and the first matching branch
        // decides the body.
        if (TextMessageBody.CONTENT_TYPE.equals(contentType)) {
            return new TextMessageBody(raw);
        }
        if (LinkMessageBody.CONTENT_TYPE.equals(contentType)) {
            return new LinkMessageBody(raw);
        }
        if (BoxMessageBody.CONTENT_TYPE.equals(contentType)) {
            return new BoxMessageBody(raw);
        }
        if (SystemMessageBody.CONTENT_TYPE.equals(contentType)) {
            return new SystemMessageBody(raw);
        }
        if (ControlBody.CONTENT_TYPE.equals(contentType)) {
            return parseControlBody(raw);
        }
        // These four types share one JSON layout; only images add width and height.
        if (FileBody.CONTENT_TYPE.equals(contentType) || ImageBody.CONTENT_TYPE.equals(contentType)
                || VideoBody.CONTENT_TYPE.equals(contentType) || AudioBody.CONTENT_TYPE.equals(contentType)) {
            try {
                JSONObject json = new JSONObject(raw);
                FileBody body;
                if (ImageBody.CONTENT_TYPE.equals(contentType)) {
                    ImageBody image = new ImageBody();
                    // optInt gives 0 and optString gives "" for a missing key, so absent fields
                    // become zero or empty and do not fail the parse.
                    image.setWidth(json.optInt("width"));
                    image.setHeight(json.optInt("height"));
                    body = image;
                } else if (VideoBody.CONTENT_TYPE.equals(contentType)) {
                    body = new VideoBody();
                } else if (AudioBody.CONTENT_TYPE.equals(contentType)) {
                    body = new AudioBody();
                } else {
                    body = new FileBody();
                }
                body.setName(json.optString("name"));
                body.setFileSize(json.optLong("size"));
                body.setMime(json.optString("mime"));
                body.setPath(json.optString("path"));
                body.setDentryId(json.optString("dentry_id"));
                return body;
            } catch (JSONException e) {
                Log.w(TAG, "bad " + contentType + " content", e);
                return null;
            }
        }
        // parseChatContent turns this null into no message at all.
        return null;
    }

    /**
     * The body of a control message: the core's own body of the content's control type, else the
     * one a module's creator makes; null for content that is no JSON or an unknown control type.
     */
    private static ControlBody parseControlBody(String raw) {
        String controlType;
        try {
            // A missing "cmd" key yields an empty control type, and the core table holds no empty
            // key.
            controlType = new JSONObject(raw).optString(KEY_CONTROL_TYPE);
        } catch (JSONException e) {
            Log.w(TAG, "bad control content", e);
            return null;
        }
        ControlBody body = null;
        Class<? extends ControlBody> bodyClass = sControlBodies.get(controlType);
        if (bodyClass != null) {
            try {
                // newInstance needs a no-argument constructor the decoder can reach; any failure
                // is logged and the message is dropped.
                body = bodyClass.newInstance();
            } catch (Exception e) {
                Log.w(TAG, "cannot make control body " + controlType, e);
                return null;
            }
        } else {
            // Module creators are consulted only for types the core table lacks.
            IControlBodyCreator creator = getControlBodyCreators().get(controlType);
            if (creator != null) {
                body = creator.create();
            }
        }
        if (body == null) {
            Log.w(TAG, "unknown control type " + controlType);
            return null;
        }
        // The body gets the whole JSON content and reads its own fields from it.
        body.setContent(raw);
        return body;
    }

    private static Map<String, IControlBodyCreator> getControlBodyCreators() {
        // The map is filled completely before it is assigned to the volatile field, so readers
        // never see a half-built map. Threads racing on first use may each build one, and the last
        // assignment stays. Within one build, a later creator for the same control type replaces
        // an earlier one.
        if (sControlBodyCreators == null) {
            Map<String, IControlBodyCreator> creators = new HashMap<>();
            for (IControlBodyCreator creator : ServiceLoaderUtils.getFromServiceLoader(IControlBodyCreator.class)) {
                creators.put(creator.getControlType(), creator);
            }
            sControlBodyCreators = creators;
        }
        return sControlBodyCreators;
    }
}
