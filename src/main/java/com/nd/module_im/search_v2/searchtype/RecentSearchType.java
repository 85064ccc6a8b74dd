/*
 * Searches only the recent conversations through the single matcher it is given. That matcher
 * serves both the one provider it offers and the recent section. Each call reads the conversation
 * list through the filter, and a null filter keeps every conversation.
 */
package com.nd.module_im.search_v2.searchtype;

import android.content.Context;

import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.matcher.Matcher2;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.ConversationSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the recent conversations only, through the matcher given (e.g. the people of the
 * conversations). A filter, when given, picks the conversations that count.
 */
public class RecentSearchType<T extends SearchResult> extends SearchType {

    /**
     * Both fields are transient, so they are skipped when a SearchType is serialized, and a
     * deserialized instance holds null here.
     */
    private final transient Matcher2<T> mMatcher;
    private final transient ConversationFilter mFilter;

    public RecentSearchType(Matcher2<T> matcher, ConversationFilter filter) {
        mMatcher = matcher;
        mFilter = filter;
    }

    @Override
    public ArrayList<SearchProvider> getSearchProvider() {
        ArrayList<SearchProvider> providers = new ArrayList<>();
        // The conversation list is read when the providers are asked for, so the provider searches
        // that snapshot. searchRecentList instead reads the list again on each call.
        providers.add(new ConversationSearchProvider<>(mMatcher, getRecentConversations(mFilter)));
        return providers;
    }

    @Override
    public List<T> searchRecentList(Context context, String keyword, boolean exactMatch) {
        return mMatcher.match(getRecentConversations(mFilter), keyword, exactMatch);
    }
}
