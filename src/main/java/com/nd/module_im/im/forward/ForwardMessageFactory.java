/*
 * Turns forwarded or shared content into outgoing messages. Each body is wrapped in an IMMessage
 * and translated by MessageTransfer into an ISDPMessage, whether it was decoded by MessageDecoder,
 * built from forward JSON, or made as a FileBody for a local path. The bundle overload checks the
 * file list before anything else, so a bundle that carries files is never read for repost_type.
 * For a list repost, the bundle overload calls the JSON overload once per array element. The enum
 * keeps no state besides its key constants.
 */
package com.nd.module_im.im.forward;

import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCodec.MessageDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Makes the messages to send from what a forward or share carries: one message as JSON
 * ({"content_type": "TEXT"|"LINK", "content": {...}}), or the bundle a chat is opened with
 * (repost_type 2: one message of repost_content_type in repost_data; 3: a JSON array of messages
 * in repost_data; "files": local file paths).
 */
public enum ForwardMessageFactory {
    INSTANCE;

    public static final String KEY_REPOST_TYPE = "repost_type";
    public static final String KEY_REPOST_DATA = "repost_data";
    public static final String KEY_REPOST_CONTENT_TYPE = "repost_content_type";
    public static final String KEY_FILES = "files";
    private static final int REPOST_SINGLE = 2;
    private static final int REPOST_LIST = 3;

    /** The message the JSON describes; null for a type this client cannot send. */
    public ISDPMessage create(JSONObject json) {
        // Without a content object the result is null, even when the content type is TEXT or LINK.
        JSONObject content = json.optJSONObject("content");
        if (content == null) {
            return null;
        }
        String type = json.optString("content_type");
        if ("TEXT".equals(type)) {
            // A missing "text" key gives an empty text, because optString returns "" for an absent
            // key.
            return message(new TextMessageBody(content.optString("text")));
        }
        if ("LINK".equals(type)) {
            // The picture is "src" when present, else "dentryId"; for example {"dentryId": "d1"}
            // gives "d1". Without an image object the picture is null.
            JSONObject image = content.optJSONObject("image");
            return message(new LinkMessageBody(content.optString("link"), content.optString("link_web"),
                    content.optString("title"), content.optString("summary"),
                    image == null ? null : image.optString("src", image.optString("dentryId"))));
        }
        return null;
    }

    /**
     * The messages the bundle carries, in order, leaving out those that cannot be made; null when
     * the bundle carries no forward at all.
     */
    public List<ISDPMessage> create(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        List<ISDPMessage> messages = new ArrayList<>();
        // The files key wins over every repost key; an empty list gives an empty result, not null.
        ArrayList<String> files = bundle.getStringArrayList(KEY_FILES);
        if (files != null) {
            for (String path : files) {
                // A path whose file does not exist still becomes a message; File.length() reports
                // 0 for it.
                messages.add(message(file(path)));
            }
            return messages;
        }
        // getInt gives 0 when the key is absent, so a bundle with neither files nor a repost type
        // falls through to the null return.
        int type = bundle.getInt(KEY_REPOST_TYPE);
        String data = bundle.getString(KEY_REPOST_DATA);
        if (type == REPOST_SINGLE) {
            IMessageBody body = MessageDecoder.parseBody(bundle.getString(KEY_REPOST_CONTENT_TYPE), data);
            // A body the decoder cannot make is dropped, leaving an empty list rather than null.
            if (body != null) {
                messages.add(message(body));
            }
        } else if (type == REPOST_LIST && data != null) {
            // A parse error or a non-object element stops the loop, but the messages already added
            // are still returned.
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    ISDPMessage message = create(array.getJSONObject(i));
                    if (message != null) {
                        messages.add(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type != REPOST_LIST) {
            return null;
        }
        return messages;
    }

    private static FileBody file(String path) {
        File file = new File(path);
        FileBody body = new FileBody();
        body.setName(file.getName());
        body.setPath(path);
        body.setFileSize(file.length());
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // When no MIME type is known for the name's extension, the generic binary type is used.
        body.setMime(mime == null ? "application/octet-stream" : mime);
        return body;
    }

    private static ISDPMessage message(IMessageBody body) {
        return MessageTransfer.translate(new IMMessage(body));
    }
}
