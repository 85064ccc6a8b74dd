package com.nd.module_im.im.util;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.im.viewmodel.IRecentConversation;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Finds the rows whose conversations carry a fold mark saved by an earlier fold (used while the
 * lists that decide the fold are still loading).
 */
public final class FoldHelper {

    private FoldHelper() {
    }

    /** The rows marked with this fold, or null when none is. */
    public static FoldInfo getFoldRecvConv(String fold, Pair<List<IConversation>, List<IRecentConversation>> pair) {
        FoldInfo info = null;
        for (IRecentConversation row : pair.second) {
            IConversation conversation = row.getConversation();
            // Rows without an IM conversation (rows other components add, folded rows) never
            // match. A null fold matches conversations whose fold is also null.
            if (conversation == null || !TextUtils.equals(fold, conversation.getFold())) {
                continue;
            }
            // Made on the first match only, so a fold with no rows gives null rather than an empty
            // FoldInfo.
            if (info == null) {
                info = new FoldInfo();
            }
            info.recentConversations.add(row);
            info.convIds.add(conversation.getConversationId());
            // Strictly newer only, so among equal last message times the first row met stays the
            // newest.
            if (info.lastConversation == null || conversation.getLastMsgTime() > info.lastConversation.getLastMsgTime()) {
                info.lastConversation = conversation;
            }
        }
        return info;
    }

    /** The rows of a fold, their conversations' ids and the newest conversation. */
    public static class FoldInfo {
        public final List<IRecentConversation> recentConversations = new ArrayList<>();
        public final List<String> convIds = new ArrayList<>();
        public IConversation lastConversation;

        public boolean isValid() {
            return lastConversation != null && !convIds.isEmpty();
        }
    }
}
