package com.nd.module_im.search_v2.searchtype;

import android.content.Context;

import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.matcher.FriendMatcher;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.OrgUserSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;


/**
 * Searches people: the friends, then the users of the organisation (remote, paged); the people of
 * the recent conversations that match come first. A filter, when given, picks the recent
 * conversations that count.
 */
public class PersonSearchType extends SearchType {

    private final transient ConversationFilter mFilter;

    public PersonSearchType(ConversationFilter filter) {
        mFilter = filter;
    }

    @Override
    public ArrayList<SearchProvider> getSearchProvider() {
        ArrayList<SearchProvider> providers = new ArrayList<>();
        // Friends come before organisation users, so the friend's entry is kept when keys clash.
        providers.add(new FriendSearchProvider());
        providers.add(new OrgUserSearchProvider());
        return providers;
    }

    @Override
    public List<UserSearchResult> searchRecentList(Context context, String keyword, boolean exactMatch) {
        // Only people are matched; the groups of recent conversations are left out.
        return new FriendMatcher().match(getRecentConversations(mFilter), keyword, exactMatch);
    }
}
