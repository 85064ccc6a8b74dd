package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Turns messages of the IM core into the ISDPMessage objects the modules above use. Each
 * content type may register the class that wraps its messages; other messages get a plain
 * SDPMessageImpl.
 */
public final class MessageTransfer {

    /** Makes the wrapper for messages of one content type. */
    public interface Creator {
        SDPMessageImpl create(IMMessage message);
    }

    /**
     * A concurrent map, so creators may be registered while messages are translated on other
     * threads.
     */
    private static final Map<String, Creator> sCreators = new ConcurrentHashMap<>();

    private MessageTransfer() {
    }

    /** Registers the wrapper maker for a content type, replacing any earlier one. */
    public static void registerCreator(String contentType, Creator creator) {
        // ConcurrentHashMap refuses null keys, so a null content type is ignored.
        if (contentType == null) {
            return;
        }
        // Passing null unregisters the type, since ConcurrentHashMap refuses null values.
        if (creator == null) {
            sCreators.remove(contentType);
        } else {
            sCreators.put(contentType, creator);
        }
    }

    /** The wrapper of a core message; null for null or for a message that is not an IMMessage. */
    public static SDPMessageImpl translate(IMessage message) {
        if (!(message instanceof IMMessage)) {
            return null;
        }
        IMMessage imMessage = (IMMessage) message;
        String contentType = imMessage.getContentType();
        // The null check guards the lookup, because ConcurrentHashMap.get throws on a null key.
        Creator creator = contentType == null ? null : sCreators.get(contentType);
        if (creator != null) {
            SDPMessageImpl created = creator.create(imMessage);
            // A creator may return null to decline; the plain wrapper is used then.
            if (created != null) {
                return created;
            }
        }
        // Never null for an IMMessage, whatever its content type.
        return new SDPMessageImpl(imMessage);
    }

    /** The wrappers of the messages, in order; null entries are skipped. */
    public static List<ISDPMessage> translate(List<IMMessage> messages) {
        List<ISDPMessage> result = new ArrayList<>();
        if (messages == null) {
            return result;
        }
        for (IMMessage message : messages) {
            // Only a null element gives null here, and it is left out of the result.
            SDPMessageImpl sdpMessage = translate(message);
            if (sdpMessage != null) {
                result.add(sdpMessage);
            }
        }
        return result;
    }
}
