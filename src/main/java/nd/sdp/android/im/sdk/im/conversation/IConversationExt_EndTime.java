package nd.sdp.android.im.sdk.im.conversation;

/**
 * When a conversation ends (in milliseconds); after it no message can be sent.
 */
public interface IConversationExt_EndTime extends IConversationExt {

    /**
     * In milliseconds; past this time no new message can be sent.
     */
    long getEndTime();
}
