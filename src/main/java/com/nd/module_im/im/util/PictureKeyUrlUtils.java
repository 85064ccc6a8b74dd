package com.nd.module_im.im.util;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.smartcan.content.CsManager;

import java.io.File;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Where the picture (or video) of a picture key is shown from: the file on this device when it is
 * there, else its download address in the content service; "" when its message is gone.
 */
public final class PictureKeyUrlUtils {

    private PictureKeyUrlUtils() {
    }

    public static String getDisplayUrl(PictureKeyMessage key) {
        IConversation conversation = _IMManager.instance.getConversation(key.getConversationId());
        ISDPMessage message = conversation == null ? null : conversation.getMessageById(key.getPictureId());
        // A message that is not the SDK's own, or whose body is not a file body, gives "", as a
        // gone message does.
        if (!(message instanceof SDPMessageImpl)
                || !(((SDPMessageImpl) message).getMessage().getBody() instanceof FileBody)) {
            return "";
        }
        FileBody body = (FileBody) ((SDPMessageImpl) message).getMessage().getBody();
        // The local file is used only when its path is set and the file still exists. A deleted
        // file falls back to the download address.
        if (body.getPath().length() > 0 && new File(body.getPath()).exists()) {
            return "file://" + body.getPath();
        }
        return CsManager.getDownCsUrlByRangeDen(body.getDentryId(), null);
    }
}
