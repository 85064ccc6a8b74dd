/*
 * Merges every conversation that ConversationUtils reports as agent and do-not-disturb into a
 * single group row of the recent list. process reads only p.second. It picks the matching
 * conversation with the latest last-message time to front the group and collects all matching ids
 * in list order. It then removes the matched rows and appends one row from
 * RecentConversationFactory.createAgentGroup.
 */
package com.nd.module_im.im.processor;

import android.support.v4.util.Pair;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 客服会话合并
 * <p>
 * 把所有勿扰云客服会话合并为一条显示
 */

public class AgentConversationProcessor implements IRecentConversationListProcessorService {

    public AgentConversationProcessor() {
        // 永不执行的 Hack 类引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Pair<List<IConversation>, List<IRecentConversation>> p) {
        List<IRecentConversation> recentConversations = p.second;
        List<IRecentConversation> r = new ArrayList<>();
        IConversation lastAgentConv = null;
        List<String> convIds = new ArrayList<>();
        for (IRecentConversation ircv : recentConversations) {
            IConversation c = ircv.getConversation();
            if (c != null && ConversationUtils.isAgentAndDisturb(c)) {
                // A later entry replaces the current pick only when its last-message time is
                // strictly greater, so ties keep the earlier row; times 5, 9, 9 pick the second
                // row.
                if (lastAgentConv == null) {
                    lastAgentConv = c;
                } else if (c.getLastMsgTime() > lastAgentConv.getLastMsgTime()) {
                    lastAgentConv = c;
                }
                convIds.add(c.getConversationId());
                r.add(ircv);
            }
        }
        // Matched rows are removed after the loop, so the list is not changed while it is being
        // iterated.
        recentConversations.removeAll(r);
        // When nothing matched, no rows are removed and no group row is added.
        if (lastAgentConv != null) {
            recentConversations.add(RecentConversationFactory.getInstance().createAgentGroup(lastAgentConv, convIds));
        }
    }
}
