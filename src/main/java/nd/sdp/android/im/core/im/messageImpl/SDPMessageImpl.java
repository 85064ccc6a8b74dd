package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * An ISDPMessage over a message of the IM core: every value is read from, and every extension
 * written to, the wrapped IMMessage. Kinds of message with more to say (pictures, files ...)
 * extend this class.
 */
public class SDPMessageImpl implements ISDPMessage {

    /** Header marking a burn-after-reading message (value "1" or "true"). */
    public static final String HEADER_BURN = "Burn-After-Read";

    protected final IMMessage mMessage;

    public SDPMessageImpl(IMMessage message) {
        // Rejected here, so every getter can read mMessage without a null check.
        if (message == null) {
            throw new IllegalArgumentException("message can not be null");
        }
        mMessage = message;
    }

    /** The core message this one wraps. */
    public IMMessage getMessage() {
        return mMessage;
    }

    /**
     * Whether the message shows a picture or video that belongs in the conversation's picture
     * key table; kinds of message with pictures say yes.
     */
    public boolean isSavePictureKey() {
        return false;
    }

    /** File name of the picture or video that the picture key table keeps; null for others. */
    public String getPictureKeyName() {
        return null;
    }

    @Override
    public String getLocalMsgID() {
        return mMessage.getLocalMsgID();
    }

    @Override
    public String getConversationId() {
        return mMessage.getConversationId();
    }

    @Override
    public long getMsgId() {
        return mMessage.getMsgId();
    }

    @Override
    public long getTime() {
        return mMessage.getTime();
    }

    @Override
    public String getSender() {
        return mMessage.getSender();
    }

    @Override
    public String getContentType() {
        return mMessage.getContentType();
    }

    @Override
    public String getReplaceId() {
        return mMessage.getReplaceId();
    }

    @Override
    public String getRawMessage() {
        // A parsed body's content wins; the raw message is used only when there is no body.
        if (mMessage.getBody() != null) {
            return mMessage.getBody().getContent();
        }
        return mMessage.getRawMessage();
    }

    @Override
    public String getExtraValue(String key) {
        return mMessage.getExtValue(key);
    }

    @Override
    public void addExtValue(String key, String value, boolean saveNow) {
        // When saveNow is true a MessageExt is added; otherwise a MessageExtDelayed is added.
        mMessage.addExt(saveNow ? new MessageExt(key, value) : new MessageExtDelayed(key, value));
    }

    @Override
    public boolean isBurn() {
        String value = mMessage.getHeaderValue(HEADER_BURN);
        // "true" matches in any case, but "1" only exactly. A null or any other value means not
        // burn.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    @Override
    public EntityGroupType getEntityGroupType() {
        // Read from the core message's conversation type, the same values the conversation
        // creators report.
        return EntityGroupType.getType(mMessage.getConversationType());
    }

    @Override
    public int compareTo(ISDPMessage another) {
        // The same order as PictureKeyMessage: time first, then msg id, compared without
        // subtraction to avoid overflow.
        if (getTime() != another.getTime()) {
            return getTime() < another.getTime() ? -1 : 1;
        }
        if (getMsgId() != another.getMsgId()) {
            return getMsgId() < another.getMsgId() ? -1 : 1;
        }
        // Different messages with equal time and msg id compare as 0, though equals tells them
        // apart.
        return 0;
    }

    /** Two wrappers are equal when they wrap the same message. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The subclass is ignored. A PictureMessageImpl and a plain SDPMessageImpl over one
        // message are equal.
        return o instanceof SDPMessageImpl && mMessage.equals(((SDPMessageImpl) o).mMessage);
    }

    @Override
    public int hashCode() {
        // Hashes the wrapped message, in step with equals.
        return mMessage.hashCode();
    }

    /** The message's content, as forwarding carries it (with its content type) to rebuild it. */
    @Override
    public String toString() {
        return getRawMessage();
    }
}
