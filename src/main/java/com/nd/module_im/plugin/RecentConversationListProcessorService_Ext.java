/*
 * Connects extension processors to the recent-conversation pipeline. The constructor loads every
 * IRecentConversationListProcessorService_Ext from the annotation service loader once. For each
 * call, process passes the raw conversation list to each extension in loader order, wraps every
 * returned item in an ExtRecentConversation and appends it to the pair's view-model list.
 * IMPluginManager registers one instance among its built-in processors.
 */
package com.nd.module_im.plugin;

import android.support.annotation.Keep;
import android.support.v4.util.Pair;

import com.nd.android.im.extend.im.recent_contact.IRecentConversationListProcessorService_Ext;
import com.nd.android.im.extend.im.recent_contact.IRecentConversation_Ext;
import com.nd.module_im.im.viewmodel.ExtRecentConversation;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

@Keep
public class RecentConversationListProcessorService_Ext implements IRecentConversationListProcessorService {

    private List<IRecentConversationListProcessorService_Ext> mIRecentConversationListProcessorService_exts = new ArrayList<>();

    public RecentConversationListProcessorService_Ext() {
        Iterator ite = AnnotationServiceLoader.load(
                IRecentConversationListProcessorService_Ext.class).iterator();

        while (ite.hasNext()) {
            IRecentConversationListProcessorService_Ext service = (IRecentConversationListProcessorService_Ext) ite.next();
            mIRecentConversationListProcessorService_exts.add(service);
        }
    }


    @Override
    public void process(Pair<List<IConversation>, List<IRecentConversation>> pair) {
        for (IRecentConversationListProcessorService_Ext ext: mIRecentConversationListProcessorService_exts) {
            // Each extension receives only the raw conversation list, and its results are added
            // after any items already in the view-model list.
            List<IRecentConversation_Ext> conversationList = ext.process(pair.first);

            // A null or empty result from an extension adds nothing. Otherwise each item is
            // appended in the order returned, which requires pair.second to be a list that accepts
            // additions.
            if (conversationList != null && !conversationList.isEmpty()) {
                for (IRecentConversation_Ext conversation: conversationList) {
                    IRecentConversation recentConversation = new ExtRecentConversation(conversation);
                    pair.second.add(recentConversation);

                }
            }
        }
    }
}
