package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;

/**
 * The messages of a group conversation that mention (@) the user and are not read yet.
 */
public interface IConversationExt_At extends IConversationExt {

    /** The mentions, oldest first; empty when there is none. */
    List<AtMeInfo> getAtMsgList();
}
