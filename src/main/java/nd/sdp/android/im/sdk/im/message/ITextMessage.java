package nd.sdp.android.im.sdk.im.message;

/**
 * A plain text message.
 */
public interface ITextMessage extends ISDPMessage {

    /** The text of the message. */
    String getText();
}
