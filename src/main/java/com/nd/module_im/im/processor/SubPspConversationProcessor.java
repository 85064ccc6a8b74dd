/*
 * Folds every conversation of a subscribed official account into one row. Once psp init is neither
 * unstart nor syning, the conversation ids of TYPE_SUB accounts from PspCacheManager form a set.
 * Each recent row whose conversation id is in that set gets the fold mark "subPsp" and is removed,
 * and the newest one fronts a row from createSubPspGroup. Unlike the enterprise case, there is no
 * do-not-disturb check. While init has not started or is running, FoldHelper builds the row from
 * the pair using that mark.
 */
package com.nd.module_im.im.processor;

import android.support.v4.util.Pair;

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
 * 把所有关注的公众号会话合并为一条显示
 */

public class SubPspConversationProcessor implements IRecentConversationListProcessorService {

    public SubPspConversationProcessor() {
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
            List<OfficialAccountDetail> subPsps = PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_SUB);
            // A set keeps the check for each row constant-time, and duplicate conversation ids
            // collapse.
            Set<String> subPspConvIds = new HashSet<>();
            for (OfficialAccountDetail d : subPsps) {
                subPspConvIds.add(d.getConv_id());
            }
            IConversation lastSubPspConv = null;
            List<String> convIds = new ArrayList<>();
            for (IRecentConversation ircv : recentConversations) {
                IConversation c = ircv.getConversation();
                if (c != null) {
                    String cid = c.getConversationId();
                    if (subPspConvIds.contains(cid)) {  // 订阅的公众号
                        // Only a strictly later last-message time replaces the pick, so ties keep
                        // the earlier row.
                        if (lastSubPspConv == null) {
                            lastSubPspConv = c;
                        } else if (c.getLastMsgTime() > lastSubPspConv.getLastMsgTime()) {
                            lastSubPspConv = c;
                        }
                        convIds.add(cid);
                        // This mark is the same string the other branch hands to
                        // FoldHelper.getFoldRecvConv.
                        c.setFold("subPsp");
                        r.add(ircv);
                    }
                }
            }
            recentConversations.removeAll(r);
            // When no subscribed conversation matched, nothing is removed and no row is added.
            if (lastSubPspConv != null) {
                recentConversations.add(RecentConversationFactory.getInstance().createSubPspGroup(lastSubPspConv, convIds));
            }
        } else {
            final FoldHelper.FoldInfo result = FoldHelper.getFoldRecvConv("subPsp", p);
            // Null or invalid fold info leaves p.second unchanged.
            if (result != null && result.isValid()) {
                p.second.removeAll(result.recentConversations);
                p.second.add(RecentConversationFactory.getInstance().createSubPspGroup(result.lastConversation, result.convIds));
            }
        }
    }
}
