package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Told about the messages of one conversation (IConversation.addConversationObserver). Calls may
 * come from any thread.
 */
public interface IConversationObserver {

    /** A message of the conversation arrived. */
    void onMessageReceived(ISDPMessage message);

    /** A message of the conversation was deleted. */
    void onMessageDeleted(ISDPMessage message, String conversationId);

    /** A message of the conversation was recalled. */
    void onMessageRecalled(ISDPMessage message);

    /** A message was sent into the conversation, or its send status changed. */
    void onMessageSend(ISDPMessage message);
}
