package com.nd.module_im.search_v2.searchtype;

import android.content.Context;

import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.matcher.Matcher2;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.ConversationSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Searches the recent conversations only, through the matcher given (e.g. the people of the
 * conversations). A filter, when given, picks the conversations that count.
 */
public class RecentSearchType<T extends SearchResult> extends SearchType {

    private final transient Matcher2<T> mMatcher;
    private final transient ConversationFilter mFilter;

    public RecentSearchType(Matcher2<T> matcher, ConversationFilter filter) {
        mMatcher = matcher;
        mFilter = filter;
    }

    @Override
    public ArrayList<SearchProvider> getSearchProvider() {
        ArrayList<SearchProvider> providers = new ArrayList<>();
        providers.add(new ConversationSearchProvider<>(mMatcher, filtered(mFilter)));
        return providers;
    }

    @Override
    public List<T> searchRecentList(Context context, String keyword, boolean exactMatch) {
        return mMatcher.match(filtered(mFilter), keyword, exactMatch);
    }

    /** The recent conversations that the filter keeps (all of them with no filter). */
    static List<IConversation> filtered(ConversationFilter filter) {
        List<IConversation> conversations = new ArrayList<>();
        List<IConversation> all = _IMManager.instance.getAllConversations();
        if (all != null) {
            for (IConversation conversation : all) {
                if (filter == null || filter.isFilter(conversation)) {
                    conversations.add(conversation);
                }
            }
        }
        return conversations;
    }
}
