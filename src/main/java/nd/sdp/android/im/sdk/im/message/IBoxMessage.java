package nd.sdp.android.im.sdk.im.message;

/**
 * A box (card) message: a laid-out body with a summary; its header may carry the parameters of
 * the page it opens.
 */
public interface IBoxMessage extends ISDPMessage {
}
