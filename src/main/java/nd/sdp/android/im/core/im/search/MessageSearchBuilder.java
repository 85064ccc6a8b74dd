/*
 * Gathers a conversation id, a key and a count through chained setters that each return this
 * builder, then passes them to DataBusiness when search runs.
 */
package nd.sdp.android.im.core.im.search;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.search.DataBusiness;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.search.IMessageSearchBuilder;

/**
 * A search over the kept messages of one conversation, run by the data business.
 */
public class MessageSearchBuilder implements IMessageSearchBuilder {

    private String mConversationId;
    private String mKey;
    /**
     * Used as the count when count is never called.
     */
    private int mCount = 20;

    @Override
    public IMessageSearchBuilder conversation(String conversationId) {
        mConversationId = conversationId;
        return this;
    }

    @Override
    public IMessageSearchBuilder key(String key) {
        mKey = key;
        return this;
    }

    @Override
    public IMessageSearchBuilder count(int count) {
        mCount = count;
        return this;
    }

    @Override
    public List<ISDPMessage> search() {
        DataBusiness business = _IMManager.instance.getBusiness(DataBusiness.class);
        // Without a data business or a conversation id, the search returns an empty list instead
        // of null; a null key is passed on unchanged.
        if (business == null || mConversationId == null) {
            return new ArrayList<>();
        }
        return business.searchMessages(mConversationId, mKey, mCount);
    }
}
