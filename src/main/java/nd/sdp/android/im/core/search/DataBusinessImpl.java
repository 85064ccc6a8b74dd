/*
 * Loads the conversation's messages from the message database and keeps those whose search text
 * contains the key. Each match is translated to an SDK message, and the search ends once count
 * matches are found.
 */
package nd.sdp.android.im.core.search;

import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Searches the kept messages of a conversation by their text.
 */
public class DataBusinessImpl implements DataBusiness {

    @Override
    public List<ISDPMessage> searchMessages(String conversationId, String key, int count) {
        List<ISDPMessage> result = new ArrayList<>();
        // An empty key would be contained in every text, so it returns an empty list, as does a
        // non-positive count.
        if (key == null || key.isEmpty() || count <= 0) {
            return result;
        }
        for (IMMessage message : MessageDbOperator.getEarlierMessages(conversationId, 0, Integer.MAX_VALUE)) {
            String text = message.getSearchText();
            if (text != null && text.contains(key)) {
                result.add(MessageTransfer.translate(message));
                // The loop stops at the count-th match, so messages after it are not checked.
                if (result.size() >= count) {
                    break;
                }
            }
        }
        return result;
    }
}
