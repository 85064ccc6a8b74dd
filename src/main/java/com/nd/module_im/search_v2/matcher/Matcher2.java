package com.nd.module_im.search_v2.matcher;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Picks the conversations that match a keyword and turns each into a search hit.
 */
public interface Matcher2<T extends SearchResult> {

    /**
     * Takes the whole candidate list at once and returns the hits as T, the caller's result type.
     */
    List<T> match(List<IConversation> conversations, String keyword, boolean exactMatch);
}
