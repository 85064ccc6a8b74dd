package nd.sdp.android.im.core.search;

import com.nd.android.coresdk.business.IBusiness;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Searches the account's kept messages.
 */
public interface DataBusiness extends IBusiness {

    /** The messages of the conversation whose text holds the key, newest first. */
    List<ISDPMessage> searchMessages(String conversationId, String key, int count);
}
