package com.nd.module_im.im.presenter;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The chat history screen's presenter: reads pages of a conversation's messages.
 */
public interface IChatFragment_HistoryPresenter {

    /**
     * Reads up to limit messages: with isOrder, msgId and the messages before it; else msgId and
     * the messages after it. The page goes to the view's onMessageGet.
     */
    void getMoreMessages(long msgId, int limit, boolean isOrder);

    /** Stops the reads under way; the view is left. */
    void quit();

    interface IView {

        /**
         * result is null when the read failed (ChatFragment_HistoryPresenterOld).
         */
        void onMessageGet(IConversation.QueryHistoryResult result);

        /**
         * Asked once at each getMoreMessages call, on the calling thread.
         */
        IConversation getConversation();
    }
}
