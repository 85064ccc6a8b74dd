/*
 * Builds a ranked, filtered list of search items from the current conversations and reports it
 * through a SearchResultListener. Each search cancels the one before it and takes a single
 * snapshot of the conversation list from the IM manager. The snapshot is sorted by score,
 * conversations the filter rejects are dropped, and the rest are converted by SearchItemFactory.
 * The list is then delivered on the main thread. A conversation's score is the largest of the
 * values given by the two sort values built in the constructor.
 */
package com.nd.module_im.search_v2.presenter;

import com.nd.module_im.im.viewmodel.topLevel.ISortValue;
import com.nd.module_im.im.viewmodel.topLevel.PrimarySortValue;
import com.nd.module_im.im.viewmodel.topLevel.SecondarySortValue;
import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.contract.SearchPresenter;
import com.nd.module_im.search_v2.factory.SearchItemFactory;
import com.nd.module_im.search_v2.pojo.SearchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Filter conversation
 */
public class ConversationSearchPresenter implements SearchPresenter {

    /**
     * The sort values whose maximum gives a conversation's ranking score.
     */
    private List<ISortValue> sortValues = new ArrayList<>();
    private Subscription subscription;
    private SearchPresenter.SearchResultListener listener;

    public ConversationSearchPresenter(SearchResultListener listener) {
        this.listener = listener;
        sortValues.add(new PrimarySortValue());
        sortValues.add(new SecondarySortValue());
    }

    /**
     * Starts at 0, so negative sort values count as 0; a primary value of 5 and a secondary value
     * of 9 give a score of 9.
     */
    private long score(IConversation conversation) {
        long res = 0;
        for (ISortValue value : sortValues) {
            res = Math.max(res, value.getValue(conversation));
        }
        return res;
    }

    @Override
    public void search(final ConversationFilter filter) {
        // Cancelling first keeps results from an older search from arriving after a newer one.
        if (subscription != null)
            subscription.unsubscribe();
        // take(1) uses only the current conversation list, so one result list is delivered and the
        // chain completes without following later updates.
        subscription = _IMManager.instance.getObservableConversations().take(1).map(new Func1() {
            @Override
            public Object call(Object o) {
                return toSearchItems((List<IConversation>) o);
            }

            public List<SearchItem> toSearchItems(List<IConversation> conversations) {
                // 按分值从高到低排序
                Collections.sort(conversations, new Comparator() {
                    public int compare(Object conversation, Object tail) {
                        return compareConversations((IConversation) conversation, (IConversation) tail);
                    }
                    // Higher scores sort first: scores 9 and 3 give -1, so 9 comes before 3. Equal
                    // scores give 0, and because Collections.sort is stable they keep their
                    // incoming order.
                    public int compareConversations(IConversation tail, IConversation conversation) {
                        long tScore = score(tail);
                        long cScore = score(conversation);
                        return tScore > cScore ? -1 : tScore == cScore ? 0 : 1;
                    }
                });
                List<SearchItem> items = new ArrayList<>();
                if (conversations != null) {
                    for (IConversation conversation : conversations) {
                        // A null filter keeps every conversation; otherwise only those for which
                        // isFilter returns true go on.
                        if (filter != null && !filter.isFilter(conversation))
                            continue;
                        SearchItem item = SearchItemFactory.create(conversation);
                        // The factory gives null for conversations that are neither groups nor
                        // persons, and these are left out.
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
                return items;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors reach the listener on the main thread, the same as results.
                listener.onError(e);
            }

            @Override
            public void onNext(Object searchItems) {
                deliver((List<SearchItem>) searchItems);
            }

            public void deliver(List<SearchItem> searchItems) {
                listener.onResults(searchItems);
            }
        });
    }
}
