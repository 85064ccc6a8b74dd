/*
 * Connects a SearchType to the search widget. getSearchObservable wraps the search in a deferred
 * call that runs on subscription. The search asks each SearchProvider of the type in turn, drops
 * repeated keys and stops adding results at the count. onBindViewHolder fills a ResultViewHolder
 * and keeps the title subscription on the holder. Rebinding or recycling the row unsubscribes it,
 * so titles load only for the row's current result.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.searchtype.SearchType;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The IM search-widget providers' common part: the search asks the providers of the subclass's
 * search type in order (each from the condition's offset, at most its count; one that fails is
 * skipped) and keeps the first result of each key. Each result is a row of avatar, title and
 * subtitle; a tap on the avatar or on the row goes to the subclass.
 */
public abstract class BaseSearchProvider implements ISearchProvider<SearchResult> {

    /** What this provider searches; null searches nothing. */
    protected abstract SearchType getSearchType();

    /**
     * These methods are package-private, so subclasses must live in this package.
     */
    abstract void onAvatarClick(View v, SearchResult object);

    abstract void onSearchResultClick(View v, SearchResult object);

    @Override
    public Observable<List<SearchResult>> getSearchObservable(final ISearchCondition condition) {
        // fromCallable runs the search each time the observable is subscribed, not when it is
        // built. An exception thrown inside the callable reaches the subscriber's onError.
        return Observable.fromCallable(new Callable<List<SearchResult>>() {
            @Override
            public List<SearchResult> call() {
                return search(condition.getKeyword(), condition.getOffset(), condition.getCount());
            }
        });
    }

    private List<SearchResult> search(String keyword, int offset, int count) {
        List<SearchResult> results = new ArrayList<>();
        // Asked on every search; AgentProvider builds a new type each time.
        SearchType searchType = getSearchType();
        // An empty keyword or a count of zero or less returns an empty list without asking any
        // provider.
        if (searchType == null || TextUtils.isEmpty(keyword) || count <= 0) {
            return results;
        }
        // Keys already taken. The first provider to return a key keeps it. With a count of 3,
        // provider A giving a,b and provider B giving b,c,d yields a,b,c: the second b is a repeat
        // and d is over the cap.
        Set<String> keys = new HashSet<>();
        for (SearchProvider provider : searchType.getSearchProvider()) {
            List<? extends SearchResult> found;
            try {
                // Every provider gets the same offset and count, so each pages through its own
                // results.
                found = provider.search(keyword, offset, count);
            } catch (Throwable throwable) {
                // a provider that fails leaves the others' results
                throwable.printStackTrace();
                continue;
            }
            // A null list counts as no results.
            if (found == null) {
                continue;
            }
            for (SearchResult result : found) {
                // The size check comes first, so once the list is full, keys stop being recorded.
                if (results.size() < count && keys.add(result.getKey())) {
                    results.add(result);
                }
            }
        }
        return results;
    }

    @Override
    public int getSectionFooterStringResId() {
        // 0 is never a valid resource id, so no footer text is given.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout.
        return new ResultViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_list_item_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final SearchResult object) {
        // Holders of any other kind are left as they are.
        if (!(holder instanceof ResultViewHolder)) {
            return;
        }
        final ResultViewHolder row = (ResultViewHolder) holder;
        // Drops the title load of the row's previous result, so its late title cannot overwrite
        // this one.
        row.unbind();
        object.setAvatar(row.icon);
        // Hidden first, so a result that never makes the subtitle visible leaves it hidden on a
        // reused row.
        row.subtitleView.setVisibility(View.GONE);
        object.setSubTitle(row.subtitleView);
        // The title may be produced off the main thread, so it is moved to the main thread before
        // setText. A failure is only logged.
        row.subscription = object.getMainTitleObservable(row.itemView.getContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence title) {
                        row.titleView.setText(title);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // Both listeners are set again on every bind so they act on the current result.
        row.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick(v, object);
            }
        });
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchResultClick(v, object);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A recycled row stops its title load.
        if (holder instanceof ResultViewHolder) {
            ((ResultViewHolder) holder).unbind();
        }
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        // No view of its own is supplied for a search with no results.
        return null;
    }

    @Override
    public void onDestroy() {
    }

    /** A row of avatar, title and subtitle. */
    static class ResultViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView titleView;
        final TextView subtitleView;
        /**
         * The title load of the current bind; unbind ends it.
         */
        Subscription subscription;

        ResultViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivImage);
            titleView = (TextView) itemView.findViewById(R.id.tvItemTitle);
            subtitleView = (TextView) itemView.findViewById(R.id.tvItemSubTitle);
        }

        void unbind() {
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }
}
