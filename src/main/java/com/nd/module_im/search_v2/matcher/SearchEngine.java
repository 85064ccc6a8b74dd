/*
 * Runs one Matcher2 over a conversation list and returns its typed results. The list is either the
 * one given at construction or, when that is null, every conversation from the IM manager fetched
 * fresh on each search. The list is sorted in place before matching. The static helpers isAgent
 * and normalize are shared by the matchers in this package.
 */
package com.nd.module_im.search_v2.matcher;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 本地搜索引擎类.</br>
 * 通过{@link #search(String, boolean)}用匹配器过滤会话列表，获取过滤结果集
 */
public class SearchEngine<T extends SearchResult> {

    private final Matcher2<T> matcher;
    @Nullable
    private List<IConversation> conversations;

    public SearchEngine(Matcher2<T> matcher, @Nullable List<IConversation> conversations) {
        this.matcher = matcher;
        this.conversations = conversations;
    }

    public SearchEngine(Matcher2<T> matcher) {
        this(matcher, null);

    }

    /**
     * Sorting mutates the list supplied at construction. If both sources are null, null reaches
     * the matcher, and the matchers shown then return an empty list.
     */
    public List<T> search(String key, boolean exactMatch) {
        List<IConversation> conversations = this.conversations;
        if(conversations == null) {
            conversations = _IMManager.instance.getAllConversations();
        }
        if (conversations != null ) {
            Collections.sort(conversations);
        }
        return matcher.match(conversations, key, exactMatch);
    }

    /**
     * True only for the group, friend and public-account agent kinds; null gives false.
     */
    public static boolean isAgent(MessageEntity type) {
        return type == MessageEntity.GROUP_AGENT
                || type == MessageEntity.FRIEND_AGENT
                || type == MessageEntity.PSP_AGENT;
    }

    /**
     * Null or empty input is returned as is; other text is upper-cased with the default locale.
     */
    public static String normalize(String key) {
        return TextUtils.isEmpty(key) ? key : key.toUpperCase();
    }

}
