package com.nd.module_im.im.viewmodel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The recent conversations with their unread messages summed up, for the tab's badge.
 */
public class UnreadCountViewModel extends RecentConversationList {

    @Override
    public Observable<Integer> getUnreadCountObservable() {
        return getRecentConversationsObservable().map(new Func1<List<IRecentConversation>, Integer>() {
            @Override
            public Integer call(List<IRecentConversation> conversations) {
                int unread = 0;
                for (IRecentConversation conversation : conversations) {
                    unread += conversation.getUnreadCount();
                }
                return unread;
            }
        });
    }
}
