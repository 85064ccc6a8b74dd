package com.nd.module_im.search_v2.searchtype;

import android.content.Context;

import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.matcher.FriendMatcher;
import com.nd.module_im.search_v2.matcher.GroupMatcher;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.GroupSearchProvider;
import com.nd.module_im.search_v2.provider.OrgUserSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Searches contacts, people and groups: the friends, the user's groups, then the users of the
 * organisation (remote, paged); the people and groups of the recent conversations that match come
 * first. A filter, when given, picks the recent conversations that count.
 */
public class ContactSearchType extends SearchType {

    /**
     * transient keeps the filter out of the serialized form, so a deserialized copy has a null
     * filter.
     */
    private final transient ConversationFilter mFilter;

    public ContactSearchType(ConversationFilter filter) {
        mFilter = filter;
    }

    @Override
    public ArrayList<SearchProvider> getSearchProvider() {
        ArrayList<SearchProvider> providers = new ArrayList<>();
        // Order matters: the base search keeps the first result of each key, so a friend wins over
        // the same key from the organisation.
        providers.add(new FriendSearchProvider());
        providers.add(new GroupSearchProvider());
        providers.add(new OrgUserSearchProvider());
        return providers;
    }

    @Override
    public List<SearchResult> searchRecentList(Context context, String keyword, boolean exactMatch) {
        List<IConversation> conversations = getRecentConversations(mFilter);
        List<SearchResult> results = new ArrayList<>();
        // People come before groups in the recent list; the recent hits are not sorted here.
        results.addAll(new FriendMatcher().match(conversations, keyword, exactMatch));
        results.addAll(new GroupMatcher().match(conversations, keyword, exactMatch));
        return results;
    }
}
