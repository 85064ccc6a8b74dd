package nd.sdp.android.im.core.im.imCore.messageReceiver;

import com.nd.android.coresdk.message.impl.IMMessage;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Files the messages of group conversations; a group's conversation is made on its first message
 * when the group is one of the user's.
 */
public class GroupMessageReceiver extends ConversationMessageReceiver {

    @Override
    public int getConversationType() {
        return EntityGroupType.GROUP.getValue();
    }

    @Override
    protected String getContact(IMMessage message) {
        // Null when MyGroups holds no group for this conversation id; then no conversation is
        // made.
        Group group = MyGroups.getInstance().getGroupByConversationId(message.getConversationId());
        // The group id as a string, the same contact GroupConversationSynchronize uses.
        return group == null ? null : String.valueOf(group.getGid());
    }
}
