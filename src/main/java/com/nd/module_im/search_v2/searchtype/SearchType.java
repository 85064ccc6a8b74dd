package com.nd.module_im.search_v2.searchtype;

import android.content.Context;

import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * What a search page searches: its providers, asked in order, and the recent contacts that match the
 * keyword, shown ahead of the providers' results.
 */
public abstract class SearchType implements Serializable {

    /**
     * The providers are asked in this list's order.
     */
    public abstract ArrayList<SearchProvider> getSearchProvider();

    /**
     * @param keyword       the keyword, escaped as the providers take it
     * @param exactMatch    whether the results carry the details an exact match shows (department, org code)
     */
    public abstract List<? extends SearchResult> searchRecentList(Context context, String keyword, boolean exactMatch);

    /** The user's conversations that the filter picks (all of them with no filter). */
    protected static List<IConversation> getRecentConversations(ConversationFilter filter) {
        // A new list on every call, so callers may change it; it is empty when the IM SDK returns
        // no conversations.
        List<IConversation> conversations = new ArrayList<>();
        List<IConversation> all = _IMManager.instance.getAllConversations();
        if (all != null) {
            for (IConversation conversation : all) {
                // A null filter keeps every conversation; otherwise a conversation is kept only
                // when isFilter returns true.
                if (filter == null || filter.isFilter(conversation)) {
                    conversations.add(conversation);
                }
            }
        }
        return conversations;
    }
}
