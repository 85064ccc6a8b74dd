package com.nd.module_im.plugin.service;

import android.support.v4.util.Pair;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * A step of making the recent conversation list: it changes the rows (second) made of the IM SDK's
 * conversations (first) in place, e.g. folds some into one row or adds rows of its own.
 */
public interface IRecentConversationListProcessorService {

    /**
     * Both lists are changed in place and nothing is returned, so the caller reads the result from
     * the pair.
     */
    void process(Pair<List<IConversation>, List<IRecentConversation>> pair);
}
