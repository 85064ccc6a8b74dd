package nd.sdp.android.im.sdk.im.message;

/**
 * A message whose body is the sender's own JSON (its "cmd" says what it is); readers parse
 * getRawMessage() themselves.
 */
public interface ICustomMessage extends ISDPMessage {
}
