package com.nd.module_im.search_v2.searchtype;

import android.content.Context;

import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.matcher.OfficialAccountMatcher;
import com.nd.module_im.search_v2.pojo.PublicNumberResult;
import com.nd.module_im.search_v2.provider.OfficialAccountSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;



/**
 * Searches the official accounts the user follows; the accounts of the recent conversations that
 * match come first. A filter, when given, picks the recent conversations that count.
 */
public class PspSearchType extends SearchType {

    private final transient ConversationFilter mFilter;

    public PspSearchType(ConversationFilter filter) {
        mFilter = filter;
    }

    @Override
    public ArrayList<SearchProvider> getSearchProvider() {
        ArrayList<SearchProvider> providers = new ArrayList<>();
        providers.add(new OfficialAccountSearchProvider());
        return providers;
    }

    @Override
    public List<PublicNumberResult> searchRecentList(Context context, String keyword, boolean exactMatch) {
        // The recent conversations, narrowed by the filter, are matched against official accounts
        // only.
        return new OfficialAccountMatcher().match(getRecentConversations(mFilter), keyword, exactMatch);
    }
}
