/*
 * Appends to p.second a row for each conversation in ConversationCache that p.first does not
 * contain. Existing rows are left as they are.
 */
package com.nd.module_im.im.processor;

import android.support.v4.util.Pair;

import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.module_im.im.viewmodel.cache.ConversationCache;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 添加缓存列表中多出的会话.
 */
public class CachedConversationProcessor implements IRecentConversationListProcessorService {

    public CachedConversationProcessor() {
        // 永不执行的 Hack 类引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(Pair<List<IConversation>, List<IRecentConversation>> p) {
        List<IConversation> cs = ConversationCache.getInstance().getConversations();
        // An empty cache leaves both lists unchanged.
        if (!cs.isEmpty()) {
            List<IConversation> cacheConversations = p.first;
            List<IRecentConversation> recentConversations = p.second;
            RecentConversationFactory fac = RecentConversationFactory.getInstance();
            for (IConversation c : cs) {
                // Membership is tested against p.first with contains, which relies on how the
                // conversations define equals.
                if (cacheConversations.contains(c)) {
                    continue;
                } else  // 缓存中的会话不在列表中，需要添加到列表中
                {
                    // If the factory cannot turn a conversation into a row, the stack trace is
                    // printed and that conversation is skipped; the loop goes on with the rest.
                    try {
                        recentConversations.add(fac.create(c));
                    } catch (RecentConversationFactory.CreateRecentConversationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
