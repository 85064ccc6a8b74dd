package nd.sdp.android.im.core.im.conversation;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.regex.Pattern;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;

/**
 * A conversation of a group (or of a conference).
 */
public class ConversationImpl_GRP extends ConversationImpl implements IConversation_GRP {

    public ConversationImpl_GRP(IMConversationImpl conversation) {
        super(conversation);
        // the messages that mention the user: none until a kept list is read
        ConversationExt_At atMe = new ConversationExt_At();
        atMe.setConversationId(getConversationId());
        putExt(atMe);
        conversation.addOnMessageChangedListener(new IMConversationImpl.OnMessageChangedListener() {
            @Override
            public void onMessageChanged(IMMessage message) {
                keepMention(message);
            }
        });
    }

    /**
     * An unread message of another member that mentions the user ("@{uid}", as the
     * im_group_stick_at event sends it) joins the at-list until the conversation is read.
     */
    private void keepMention(IMMessage message) {
        String self = IMSDKGlobalVariable.getCurrentUri();
        String text = message.getRawMessage();
        if (message.isFromSelf() || message.isRead() || message.getRecallFlag() != 0 || self == null || text == null
                || !Pattern.compile("@" + Pattern.quote(self) + "(?!\\w)").matcher(text).find()) {
            return;
        }
        ConversationExt_At atMe = getExtraInfo(ConversationExt_At.class);
        if (atMe != null && atMe.add(new AtMeInfo(message.getMsgId(), message.getSender()))) {
            saveOrUpdateExtraInfo(atMe);
        }
    }

    /** Read: no mention is left. */
    @Override
    public boolean setAllMessagesRead() {
        boolean done = super.setAllMessagesRead();
        ConversationExt_At atMe = getExtraInfo(ConversationExt_At.class);
        if (atMe != null && !atMe.getAtMsgList().isEmpty()) {
            atMe.getAtMsgList().clear();
            saveOrUpdateExtraInfo(atMe);
        }
        return done;
    }
}
