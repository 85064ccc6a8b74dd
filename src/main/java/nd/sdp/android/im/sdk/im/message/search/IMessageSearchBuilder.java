package nd.sdp.android.im.sdk.im.message.search;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Builds a search over the kept messages: in which conversation, for which text, how many.
 */
public interface IMessageSearchBuilder {

    IMessageSearchBuilder conversation(String conversationId);

    IMessageSearchBuilder key(String key);

    IMessageSearchBuilder count(int count);

    /**
     * Runs the search with what was set; each setter returns this builder.
     */
    List<ISDPMessage> search();
}
