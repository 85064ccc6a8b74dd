/*
 * Prunes P2P conversations with agent users after a service-account sync, given the chatter URIs
 * that should stay. A recent P2P conversation whose chatter is an agent user is kept if its URI is
 * in that list; otherwise it is removed when the agent user is unknown or its agent is PSP. The
 * finished flag is raised as soon as a sync starts and lowered by clear(), and every call ends by
 * refreshing the conversation list.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize;

import android.util.Log;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * The Class PspConversationSynchronize.
 *
 */
public class PspConversationSynchronize implements Clearable {
    private volatile boolean synchronizeFinished = false;

    private PspConversationSynchronize() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sync conversation.
     *
     * @param listSyncSp the list sync sp
     */
    public void syncConversation(List<String> listSyncSp) {
        // Works on a copy so the caller's list is not changed by the removals below; a null list
        // counts as empty.
        List<String> listSyncSpCopy = new ArrayList<>();
        if (listSyncSp != null) {
            listSyncSpCopy.addAll(listSyncSp);
        }
        // Raised before pruning, so isSynchronizeFinished() already returns true while removals
        // are still running.
        synchronizeFinished = true;
        Log.d(this.getClass().getName(), "Synchronize Finished");

        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        List<IIMConversation> list = conversationManager.getAllRecentConversations();
        // With no recent conversations, the list is still refreshed so that listeners get an
        // update.
        if (ArrayUtils.isEmpty(list)) {
            //让会话管理器触发一下列表
            conversationManager.triggerChangeList();
            return;
        }

        for (IIMConversation iimConversation : list) {
            if (null == iimConversation || iimConversation.getEntityGroupTypeValue() != EntityGroupType.P2P.getValue()) {
                continue;
            }

            String conversationId = iimConversation.getConversationId();
            String chatterURI = iimConversation.getChatterURI();
            if (IMSDKMessageUtils.isAgentUser(chatterURI)) {
                // Each listed URI protects one conversation: after a match it leaves the copy, so
                // a second conversation with the same URI falls through to the agent check.
                if (listSyncSpCopy.contains(chatterURI)) {
                    listSyncSpCopy.remove(chatterURI);
                    continue;
                }
                AgentUser agentUser = AgentUserManager.getAgentUser(chatterURI);
                // Agent users not found locally are removed, as are those whose agent is PSP;
                // conversations with any other agent stay.
                if (agentUser == null || agentUser.getAgent().equals("PSP")) {
                    conversationManager.removeConversation(conversationId);
                }
            }
        }

        //让会话管理器触发一下列表
        conversationManager.triggerChangeList();
    }

    @Override
    public void clear() {
        synchronizeFinished = false;
    }

    /**
     * Is synchronize finished boolean.
     *
     * @return the boolean
     */
    public boolean isSynchronizeFinished() {
        return synchronizeFinished;
    }
}
