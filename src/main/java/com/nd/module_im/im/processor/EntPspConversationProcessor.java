/*
 * Folds enterprise-type official-account conversations that are set to do-not-disturb into one
 * row. Once psp init is neither unstart nor syning, the conversation ids of TYPE_ENT accounts from
 * PspCacheManager form a set. Each recent row whose id is in that set and is muted gets the fold
 * mark "noDisturbEntPsp" and is removed, and the newest one fronts a row from createEntPspGroup.
 * Enterprise rows that are not muted have their mark cleared. Before init finishes, FoldHelper
 * builds the row from the pair using that mark.
 */
package com.nd.module_im.im.processor;

import android.support.v4.util.Pair;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.FoldHelper;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

/**
 * 把所有勿扰清下公众号会话合并为一条显示
 */

public class EntPspConversationProcessor implements IRecentConversationListProcessorService {

    public EntPspConversationProcessor() {
        // 永不执行的 Hack 类引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Pair<List<IConversation>, List<IRecentConversation>> p) {
        if (MyOfficialAccounts.INSTANCE.getPspInitState() != SynState.unstart
                && MyOfficialAccounts.INSTANCE.getPspInitState() != SynState.syning) {
            List<IRecentConversation> recentConversations = p.second;
            List<IRecentConversation> r = new ArrayList<>();
            IConversation lastNoDisturbEntPspConv = null;
            List<OfficialAccountDetail> noDisturbEntPsps = PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_ENT);
            List<String> convIds = new ArrayList<>();
            // A set gives constant-time lookups for each row and collapses accounts that share a
            // conversation id.
            Set<String> entPsps = new HashSet<>();
            for (OfficialAccountDetail d : noDisturbEntPsps) {
                entPsps.add(d.getConv_id());
            }
            for (IRecentConversation ircv : recentConversations) {
                IConversation c = ircv.getConversation();
                if (c == null) {
                    continue;
                }
                final String cid = c.getConversationId();
                if (entPsps.contains(cid)) {
                    if (ConversationUtils.isNoDisturb(cid)) {
                        // Ties on last-message time keep the earlier row; for example, times 3, 7,
                        // 7 pick the second.
                        if (lastNoDisturbEntPspConv == null) {
                            lastNoDisturbEntPspConv = c;
                        } else if (c.getLastMsgTime() > lastNoDisturbEntPspConv.getLastMsgTime()) {
                            lastNoDisturbEntPspConv = c;
                        }
                        convIds.add(cid);
                        c.setFold("noDisturbEntPsp");
                        r.add(ircv);
                    } else {
                        // Clearing the mark means the string passed to FoldHelper in the other
                        // branch no longer tags this conversation.
                        c.setFold(null);
                    }
                }
            }
            recentConversations.removeAll(r);
            // When no muted enterprise conversation matched, no group row is added.
            if (lastNoDisturbEntPspConv != null) {
                recentConversations.add(RecentConversationFactory.getInstance().createEntPspGroup(lastNoDisturbEntPspConv, convIds));
            }
        } else {
            final FoldHelper.FoldInfo result = FoldHelper.getFoldRecvConv("noDisturbEntPsp", p);
            // The fold row is built only for a non-null, valid result; otherwise p.second stays as
            // it was.
            if (result != null && result.isValid()) {
                p.second.removeAll(result.recentConversations);
                p.second.add(RecentConversationFactory.getInstance().createEntPspGroup(result.lastConversation, result.convIds));
            }
        }
    }
}
