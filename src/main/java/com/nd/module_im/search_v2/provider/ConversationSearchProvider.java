/*
 * Searches conversations for a keyword by handing a list of conversations to a Matcher2 and
 * returning whatever the matcher produces. The list is the one given at construction or, when that
 * is null, every conversation fetched from _IMManager at the moment of each search call. The
 * provider always reports itself as not remote.
 */
package com.nd.module_im.search_v2.provider;

import android.support.annotation.Nullable;

import com.nd.module_im.search_v2.matcher.Matcher2;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class ConversationSearchProvider<T extends SearchResult> implements SearchProvider<T> {
    public final Matcher2<T> source;
    /**
     * When null, each search reads all conversations anew instead of reusing a fixed list, so
     * results follow the live conversation set.
     */
    @Nullable
    private final List<IConversation> conversations;

    public ConversationSearchProvider(Matcher2<T> source) {
        this(source, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ConversationSearchProvider(Matcher2<T> source, @Nullable List<IConversation> conversations) {
        this.source = source;
        this.conversations = conversations;
    }

    @Override
    public List<T> search(String keyword, int page, int size) throws Throwable {
        List<IConversation> conversationList;
        if (this.conversations == null) {
            conversationList = _IMManager.instance.getAllConversations();
        } else {
            conversationList = this.conversations;
        }
        return source.match(conversationList, keyword, true);
    }

    @Override
    public boolean isRemote() {
        return false;
    }
}
