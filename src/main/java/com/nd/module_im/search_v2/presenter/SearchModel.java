/*
 * Drives keyword search for a search view. Text from onQueryChanged is escaped and pushed into a
 * subject that is debounced by 500 ms. Once the text settles, the main thread either clears the
 * results for an empty query or searches the recent list and every provider in parallel. The
 * provider lists are flattened into single results, repeat keys are dropped, and each new result
 * goes to the view on the main thread. Only the first remote provider is paged: loadMore asks it
 * again from resultCount, and the completion callbacks report that more may exist when the last
 * remote page held exactly 20 results. The organization node is loaded separately, one load at a
 * time.
 */
package com.nd.module_im.search_v2.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.search_v2.contract.SearchContract;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class SearchModel implements SearchContract {
    private final SearchView2 view;
    private final SearchType searchManager;
    /**
     * Carries escaped query text; because of the debounce in the constructor, only a value
     * followed by 500 ms without another one starts a search.
     */
    private final PublishSubject<String> querySubject = PublishSubject.create();
    private final ArrayList<SearchProvider> providers;
    /**
     * The first provider that reports isRemote, or null if there is none; it is the only provider
     * loadMore pages, and when it is null a search never reports more results.
     */
    private SearchProvider availableProvider;
    /**
     * The keyword of the latest search, which loadMore and refresh reuse.
     */
    private String lastKeyword;
    // 远程搜索已返回的结果数，作为下次加载的起始位置
    private int resultCount;

    // 已展示结果的 key，用于去重
    HashSet<String> seenKeys = new HashSet<>();

    /**
     * Holds the search and load-more work for the current query. An unsubscribed
     * CompositeSubscription also unsubscribes anything added to it later, so onQueryChanged
     * replaces it rather than reusing it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * orgSubscription stays outside the composite, so a query change does not cancel an
     * organization load; only cancelAll does.
     */
    private Subscription searchSubscription, moreSubscription, orgSubscription;

    public SearchModel(SearchView2 view, SearchType searchManager) {
        this.view = view;
        this.searchManager = searchManager;
        providers = searchManager.getSearchProvider();
        // Each pass sets the field to the provider if it is remote and to null if it is not, and
        // the loop stops at the first remote provider, so the field ends up null when none is
        // remote.
        for (SearchProvider provider : providers) {
            availableProvider = provider.isRemote() ? provider : null;
            if (null != availableProvider) {
                break;
            }
        }

        // Typing "a", "ab" and "abc" with less than 500 ms between them searches only "abc". The
        // timer runs on the IO scheduler, and observeOn moves the handling to the main thread so
        // view calls run there.
        querySubject.debounce(500, TimeUnit.MILLISECONDS, ImComExecutor.getInstance().getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleQuery((String) o);
                    }

                    public void handleQuery(String query) {
                        // An empty query clears the view without searching and leaves lastKeyword
                        // unchanged.
                        if (TextUtils.isEmpty(query)) {
                            SearchModel.this.view.clearResults();
                            return;
                        }
                        search(query);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                        CrashReportManager.postException(throwable);
                    }
                });
    }

    private void search(@NonNull String keyword) {
        view.onSearchStart();
        // Paging and the seen keys are reset so a new keyword starts from offset 0 and is not
        // hidden by keys shown for the previous keyword.
        resultCount = 0;
        seenKeys = new HashSet<>();
        lastKeyword = keyword;
        // subscribeOn puts the provider and recent-list calls on the net scheduler, while
        // observeOn delivers results to the view on the main thread.
        searchSubscription = searchWith(Observable.from(providers), keyword, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object searchResult) {
                        showResult((SearchResult) searchResult);
                    }

                    public void showResult(SearchResult searchResult) {
                        view.onResult(searchResult);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                        view.onError(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // More is offered only when a remote provider exists and returned a full
                        // page: 20 results give true and 13 give false.
                        view.onSearchComplete(availableProvider != null && resultCount == 20);
                    }
                });
        subscriptions.add(searchSubscription);
    }

    @Override
    public void onQueryChanged(String s) {
        // Cancels any search or load-more still running for the previous text before the new text
        // is queued.
        if (subscriptions != null && !subscriptions.isUnsubscribed())
            subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
        // The escaped form is what gets debounced, searched and stored as lastKeyword.
        s = SearchUtils.escapeLike(s);
        querySubject.onNext(s);
    }

    @NonNull
    private Observable<SearchResult> searchWith(Observable<SearchProvider> stream, final String keyword, final int start) {
        // The recent list and the provider searches are merged, so results reach the view in the
        // order their sources finish.
        return Observable.merge(loadRecent(keyword), stream.flatMap(new Func1() {
            @Override
            public Object call(Object searchProvider) {
                return searchProvider((SearchProvider) searchProvider);
            }
            public Observable<List<? extends SearchResult>> searchProvider(final SearchProvider searchProvider) {
                return Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object subscriber) {
                        emit((Subscriber<? super List<? extends SearchResult>>) subscriber);
                    }
                    public void emit(Subscriber<? super List<? extends SearchResult>> subscriber) {
                        try {
                            boolean isRemote = searchProvider.isRemote();
                            // Remote providers are asked for one page of 20 from start, and local
                            // providers for everything they have.
                            List list = searchProvider.search(keyword, start, isRemote ? 20 : Integer.MAX_VALUE);
                            if (isRemote) {
                                // resultCount grows by the raw page size, counted before
                                // duplicates are removed, so it stays a true offset into the
                                // remote provider's results.
                                resultCount += list.size();
                            }
                            subscriber.onNext((List<? extends SearchResult>) list);
                        } catch (Throwable e) {
                            // A failing provider is only logged and still completes below, so it
                            // neither ends the merged stream nor stops the other providers.
                            e.printStackTrace();
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        }))
                .filter(new Func1() {
                    @Override
                    public Object call(Object searchResults) {
                        return hasItems((List<? extends SearchResult>) searchResults);
                    }
                    public Boolean hasItems(List<? extends SearchResult> searchResults) {
                        // Null or empty lists are dropped before the lists are flattened into
                        // single results.
                        return searchResults != null && !searchResults.isEmpty();
                    }
                })
                .flatMapIterable(new Func1() {
                    @Override
                    public Object call(Object searchResults) {
                        return asIterable((List<? extends SearchResult>) searchResults);
                    }
                    public Iterable<? extends SearchResult> asIterable(List<? extends SearchResult> searchResults) {
                        return searchResults;
                    }
                })
                .filter(new Func1() {
                    @Override
                    public Object call(Object searchResult) {
                        return isNew((SearchResult) searchResult);
                    }
                    public Boolean isNew(SearchResult searchResult) {
                        // The first result with a given key passes and later ones are dropped: if
                        // the recent list and a provider both return the same key, only the one
                        // that arrives first is shown. The set lasts across loadMore, so a new
                        // page does not repeat earlier rows.
                        boolean has = seenKeys.contains(searchResult.getKey());
                        if (!has) {
                            seenKeys.add(searchResult.getKey());
                        }
                        return !has;
                    }
                });
    }

    private Observable<List<? extends SearchResult>> loadRecent(final String keyword) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                emitRecent((Subscriber<Object>) subscriber);
            }
            public void emitRecent(Subscriber<Object> subscriber) {
                // loadMore calls this too, but within the same keyword the recent entries' keys
                // were already seen, so the key filter drops them again.
                subscriber.onNext(searchManager.searchRecentList(view.getContext(), keyword, true));
                subscriber.onCompleted();
            }
        })
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toResults(o);
                    }
                    public List<? extends SearchResult> toResults(Object o) {
                        return (List<? extends SearchResult>) o;
                    }
                });
    }

    @Override
    public void loadMore() {
        // The starting offset is kept so completion can tell how much this page added: a start of
        // 20 followed by a full page gives 40, a difference of 20, so more may exist, while a page
        // of 7 ends paging.
        final int start = resultCount;
        // The same lastKeyword and seenKeys as the first search are used, and only the remote
        // provider is asked.
        moreSubscription = searchWith(Observable.just(availableProvider), lastKeyword, resultCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object searchResult) {
                        showResult((SearchResult) searchResult);
                    }

                    public void showResult(SearchResult searchResult) {
                        view.onResult(searchResult);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object throwable) {
                        handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable throwable) {
                        view.onError(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        view.onLoadMoreComplete(resultCount - start == 20);
                    }
                });
        subscriptions.add(moreSubscription);
    }

    @Override
    public void cancelAll() {
        // Stops both the query work and the organization load; the next onQueryChanged installs a
        // fresh composite, so searching can start again.
        if (subscriptions != null)
            subscriptions.unsubscribe();
        if (orgSubscription != null)
            orgSubscription.unsubscribe();
    }

    @Override
    public void refresh() {
        // Sends the current keyword through the debounced path again and does nothing before the
        // first search.
        if (!TextUtils.isEmpty(lastKeyword))
            onQueryChanged(lastKeyword);
    }

    @Override
    public void loadOrganization() {
        // A non-null orgSubscription means a load is still in progress, so repeated calls are
        // ignored until it ends.
        if (orgSubscription == null) {
            orgSubscription = Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object subscriber) {
                    emitOrganization((Subscriber<? super INode>) subscriber);
                }
                public void emitOrganization(Subscriber<? super INode> subscriber) {
                    try {
                        INode organization = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getCurOrg();
                        // The cached current organization is used unless the network is available
                        // and the adapter's isVOrgAvailable is true, in which case it is fetched
                        // again by its node id.
                        if (NetWorkUtils.isNetworkAvaiable(IMGlobalVariable.getContext())
                                && OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable()) {
                            organization = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getOrganization(organization.getNodeId());
                        }
                        subscriber.onNext(organization);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        // Failures go to onError, which clears orgSubscription so a later call can
                        // retry.
                        subscriber.onError(e);
                    }
                }
            })
                    .subscribeOn(ImComExecutor.getInstance().getNetScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            // 为了保证在第二次loadOrg之前，始终能够load，这里需要释放
                            orgSubscription = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Cleared for the same reason as on completion, so a failed load does
                            // not block the next one.
                            orgSubscription = null;
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object iNode) {
                            showOrganization((INode) iNode);
                        }
                        public void showOrganization(INode iNode) {
                            view.onOrganization(iNode);
                        }
                    });
        }
    }
}
