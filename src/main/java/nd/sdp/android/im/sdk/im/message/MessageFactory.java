package nd.sdp.android.im.sdk.im.message;

import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;

/**
 * Makes messages to send: each create method gives a builder whose create() makes the message.
 */
public final class MessageFactory {

    private MessageFactory() {
    }

    public static Builder createTextMessage(String text) {
        return new Builder(new TextMessageBody(text));
    }

    /**
     * A link message: the app page and web address it opens, its image (a dentry id; the image
     * url is used when no dentry is given), summary and title.
     */
    public static Builder createLinkMessage(String link, String webLink, String imageDentryId, String summary,
                                            String title, String imageUrl) {
        // The body takes title before summary, the opposite of this method's order. Only a null
        // dentry id falls back to the url, so an empty id stays empty.
        return new Builder(new LinkMessageBody(link, webLink, title, summary,
                imageDentryId != null ? imageDentryId : imageUrl));
    }

    public static final class Builder {
        private final IMessageBody mBody;

        private Builder(IMessageBody body) {
            mBody = body;
        }

        public ISDPMessage create() {
            // Each call makes a new message around the same body, so messages from one builder
            // share it.
            return MessageTransfer.translate(new IMMessage(mBody));
        }
    }
}
