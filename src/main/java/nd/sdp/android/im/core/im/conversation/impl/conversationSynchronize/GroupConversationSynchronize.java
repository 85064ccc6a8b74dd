package nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.List;

import nd.sdp.android.im.contact.group.IGroupSynchronizedFinishedListener;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * Makes the conversations of the user's groups once the group list is read (at login) and tells
 * the IGroupSynchronizedFinishedListeners; until then messages of unknown big conversations are
 * kept aside.
 */
public class GroupConversationSynchronize implements Clearable {

    /**
     * Volatile because it is written by the sync call and may be read from other threads through
     * isSynchronizeFinished.
     */
    private volatile boolean synchronizeFinished = false;

    /** The user's groups are read: each gets its conversation. */
    public void syncConversation(List<Group> groups) {
        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        if (groups != null) {
            for (Group group : groups) {
                // a department group's conversation is a big conversation, made when its messages come
                if (group != null && group.getConvid() != null && group.getTag() != GroupTag.DEPARTMENT.getValue()
                        && conversationManager.getConversation(group.getConvid()) == null) {
                    // A conversation is made only when none is kept under the id, so a second sync
                    // keeps existing ones. The contact is the group id as a string.
                    conversationManager.createConversation(group.getConvid(), String.valueOf(group.getGid()),
                            EntityGroupType.GROUP.getValue());
                }
            }
        }
        // Set even for a null list, so an empty or failed read still ends the wait. It is set
        // before the listeners run, so they see the sync as finished.
        synchronizeFinished = true;
        conversationManager.triggerChangeList();
        // Listeners get the list exactly as passed, which may be null.
        for (IGroupSynchronizedFinishedListener listener : AnnotationServiceLoader.load(IGroupSynchronizedFinishedListener.class)) {
            listener.onGroupSynchronizedFinished(groups);
        }
    }

    @Override
    public void clear() {
        // Reset so isSynchronizeFinished reads false until the next syncConversation call.
        synchronizeFinished = false;
    }

    public boolean isSynchronizeFinished() {
        return synchronizeFinished;
    }
}
