package nd.sdp.android.im.sdk.im.conversation;

/**
 * Extra information kept with a conversation under a key (its end time, being put on top, ...).
 */
public interface IConversationExt {

    /**
     * The key this kind of information is kept under.
     */
    String getKey();

    String getConversationId();

    /** Whether the information still applies. */
    boolean isValid();
}
