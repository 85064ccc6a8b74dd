/*
 * getMoreMessages reads the view's conversation on the calling thread. On an io thread it then
 * maps the anchor through toMsgId, a hook subclasses override, and reads a page with readPage.
 * Results come back on the main thread. Older pages come straight from getHistoryMessages; later
 * pages come from getLaterMessages and are wrapped by toResult into the same result type. Every
 * read's subscription sits in one CompositeSubscription, so quit cancels all reads in flight.
 */
package com.nd.module_im.im.presenter.impl;

import com.nd.module_im.im.presenter.IChatFragment_HistoryPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Reads the history pages by message id from the messages the conversation keeps, off the main
 * thread; each page goes to the view on the main thread (a failed read as an empty page).
 */
public class ChatFragment_HistoryPresenterOld implements IChatFragment_HistoryPresenter {

    protected final IView mView;
    /**
     * clear() unsubscribes the current reads but leaves the composite usable, so pages can still
     * be asked for after quit.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ChatFragment_HistoryPresenterOld(IView view) {
        mView = view;
    }

    @Override
    public void getMoreMessages(final long msgId, final int limit, final boolean isOrder) {
        final IConversation conversation = mView.getConversation();
        mSubscriptions.add(Observable.just(msgId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<IConversation.QueryHistoryResult>>() {
                    @Override
                    public Observable<IConversation.QueryHistoryResult> call(Long anchor) {
                        // toMsgId runs on the io thread, so an override may read the database
                        // here.
                        return readPage(conversation, toMsgId(conversation, anchor), limit, isOrder);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IConversation.QueryHistoryResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The view gets null rather than a result object, so onMessageGet must
                        // accept null.
                        mView.onMessageGet(null);
                    }

                    @Override
                    public void onNext(IConversation.QueryHistoryResult result) {
                        mView.onMessageGet(result);
                    }
                }));
    }

    /** The message id the anchor names; here the anchor is one. */
    protected long toMsgId(IConversation conversation, long anchor) {
        return anchor;
    }

    private static Observable<IConversation.QueryHistoryResult> readPage(IConversation conversation, long msgId,
                                                                         int limit, boolean isOrder) {
        if (isOrder) {
            // the conversation gives the messages before the one it is handed: hand it the next one
            // (past the newest, or Long.MAX_VALUE, the newest page)
            long before = msgId == Long.MAX_VALUE ? 0 : msgId + 1;
            // For example, anchor 500 is handed on as 501, so message 500 itself heads the page.
            // Long.MAX_VALUE is handed on as 0 for the newest page.
            return conversation.getHistoryMessages(before, limit);
        }
        // The anchor is passed unchanged for later pages, and the list is turned into a result
        // here.
        return conversation.getLaterMessages(msgId, limit)
                .map(new Func1<List<ISDPMessage>, IConversation.QueryHistoryResult>() {
                    @Override
                    public IConversation.QueryHistoryResult call(List<ISDPMessage> messages) {
                        return toResult(conversation.getConversationId(), messages);
                    }
                });
    }

    private static IConversation.QueryHistoryResult toResult(String conversationId, List<ISDPMessage> messages) {
        IConversation.QueryHistoryResult result = new IConversation.QueryHistoryResult();
        result.conversationId = conversationId;
        // A fresh list, so an empty read yields an empty message list.
        result.messages = new ArrayList<>();
        for (ISDPMessage message : messages) {
            result.messages.add(message);
            result.maxMsgId = Math.max(result.maxMsgId, message.getMsgId());
            // minMsgId treats 0 as unset, so the first message seeds it; for example, ids 7, 3, 9
            // give min 3 and max 9.
            result.minMsgId = result.minMsgId == 0 ? message.getMsgId() : Math.min(result.minMsgId, message.getMsgId());
        }
        return result;
    }

    @Override
    public void quit() {
        // Unsubscribing means results of cancelled reads never reach the view.
        mSubscriptions.clear();
    }
}
