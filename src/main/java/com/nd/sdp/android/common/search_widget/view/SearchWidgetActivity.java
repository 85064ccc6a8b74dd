/*
 * Runs the search page: it loads the search portal, fills the pre-search area with sections from
 * built-in and registered section providers, and on each search asks every source the portal lists
 * for results. onCreate picks the portal getter from the intent extras. Once the portal arrives on
 * the main thread, showSections builds one placeholder per section provider in priority order and
 * fills each one as its data loads. goSearch clears old results, records history, hides the
 * sections and gives each active source a result section, which search() fills and refills. Every
 * Rx subscription goes into one composite, which onDestroy unsubscribes before it tells the
 * registered callbacks.
 */
package com.nd.sdp.android.common.search_widget.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.search_widget.provider.HistorySectionProvider;
import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchPortalGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderConfig;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderCustomViewGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderSelector;
import com.nd.sdp.android.common.search_widget.provider.ISearchWidgetHandler;
import com.nd.sdp.android.common.search_widget.provider.InnerSearchPortalGetter;
import com.nd.sdp.android.common.search_widget.provider.RecommendSectionProvider;
import com.nd.sdp.android.common.search_widget.provider.ServerSearchPortalGetter;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.sharepref.PortalSearchHistoryOperator;
import com.nd.sdp.android.common.search_widget.util.ProviderUtil;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The search page: before a search, the sections of its portal (history, suggestions, the
 * modules' own sections); a search asks each source of the portal and lists what they found.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SearchWidgetActivity extends Activity implements ISearchHandler {

    // Intent extra read in onCreate: when it is absent or empty the portal comes from
    // InnerSearchPortalGetter, otherwise from ServerSearchPortalGetter.
    public static final String PARAM_SEARCH_PORTAL_CODE = "PARAM_SEARCH_PORTAL_CODE";
    public static final String PARAM_PASSED_PROVIDER_CODES = "PARAM_PASSED_PROVIDER_CODES";
    public static final String PARAM_DEFAULT_PROVIDER_CODES = "PARAM_DEFAULT_PROVIDER_CODES";
    /** Results asked of a source in one search. */
    static final int PAGE_SIZE = 20;

    // Store behind saveData/getData; a second value saved under the same key replaces the first.
    private final Map<String, Object> mData = new HashMap<>();
    // Callbacks in registration order, each held once; addSearchActivityCallback ignores null and
    // duplicates.
    private final List<SearchActivityCallbackAdapter> mCallbacks = new ArrayList<>();
    // Maps a section provider's class to its placeholder so removeSection can find it; if two
    // providers share a class, only the later placeholder stays in the map.
    private final Map<Class, View> mSections = new HashMap<>();
    // Holds every running load; onDestroy unsubscribes it so results arriving after the page is
    // gone do not touch its views.
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    // Null until the portal getter emits; goSearch treats a null portal like an empty keyword and
    // just shows the sections.
    private SearchPortal mSearchPortal;
    private EditText mEtKeyword;
    private LinearLayout mLlSections;
    private LinearLayout mLlResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_widget_activity_search);
        mEtKeyword = (EditText) findViewById(R.id.search_widget_et_keyword);
        mLlSections = (LinearLayout) findViewById(R.id.search_widget_ll_sections);
        mLlResults = (LinearLayout) findViewById(R.id.search_widget_ll_results);
        findViewById(R.id.search_widget_btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch(mEtKeyword.getText().toString());
            }
        });
        // getExtraParams returns an empty Bundle when the intent has no extras, so this lookup
        // needs no null check.
        Bundle params = getExtraParams();
        ISearchPortalGetter getter = TextUtils.isEmpty(params.getString(PARAM_SEARCH_PORTAL_CODE))
                ? new InnerSearchPortalGetter() : new ServerSearchPortalGetter();
        // The portal is fetched off the main thread; showSections reads mSearchPortal, so it must
        // run after the assignment. Each emission rebuilds the sections.
        mSubscriptions.add(onMainThread(getter.getSearchPortal(params)).subscribe(new Action1<SearchPortal>() {
            @Override
            public void call(SearchPortal searchPortal) {
                mSearchPortal = searchPortal;
                showSections();
            }
        }, printError()));
    }

    // Does the upstream work on the io scheduler and delivers items on the main thread, because
    // every subscriber here touches views.
    private static <T> Observable<T> onMainThread(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Errors are only printed: a failed section keeps its empty placeholder, and a failed result
    // section stays blank.
    private static Action1<Throwable> printError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }

    private void showSections() {
        List<IPageSectionProvider> providers = new ArrayList<>();
        // History and recommendation sections are always present, whatever the portal; registered
        // providers are added after them.
        providers.add(new HistorySectionProvider());
        providers.add(new RecommendSectionProvider());
        for (IPageSectionProvider provider : AnnotationServiceLoader.load(IPageSectionProvider.class)) {
            // A registered provider with a null portal code shows on every portal; any other
            // provider shows only on the portal with its code.
            if (provider.getPortalCode() == null
                    || TextUtils.equals(provider.getPortalCode(), mSearchPortal.getPortalCode())) {
                providers.add(provider);
            }
        }
        // Ascending priority: a provider with priority 1 is placed above one with priority 5, and
        // ties keep their insertion order because the sort is stable.
        Collections.sort(providers, new Comparator<IPageSectionProvider>() {
            @Override
            public int compare(IPageSectionProvider left, IPageSectionProvider right) {
                return left.getPriority() - right.getPriority();
            }
        });
        // Cleared first, so a second portal emission replaces the sections instead of duplicating
        // them.
        mLlSections.removeAllViews();
        mSections.clear();
        for (final IPageSectionProvider provider : providers) {
            // a placeholder keeps the section's place while its data loads
            final LinearLayout place = new LinearLayout(this);
            place.setOrientation(LinearLayout.VERTICAL);
            // The placeholder is added now, in sorted order, so the sections keep that order
            // however late their data arrives.
            mLlSections.addView(place);
            mSections.put(provider.getClass(), place);
            mSubscriptions.add(onMainThread(provider.getDataObservable(this, this)).subscribe(new Action1() {
                @Override
                public void call(Object data) {
                    // Each data emission swaps the placeholder's content for a freshly created
                    // holder bound to that data.
                    RecyclerView.ViewHolder holder = provider.onCreateViewHolder(place);
                    place.removeAllViews();
                    place.addView(holder.itemView);
                    provider.onBindViewHolder(holder, data, SearchWidgetActivity.this);
                }
            }, printError()));
        }
    }

    @Override
    public Bundle getExtraParams() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? new Bundle() : extras;
    }

    @Override
    public void saveData(String key, Object value) {
        mData.put(key, value);
    }

    @Override
    public Object getData(String key) {
        return mData.get(key);
    }

    @Override
    public void addSearchActivityCallback(SearchActivityCallbackAdapter callback) {
        // Duplicates are found by equals, so an adapter that overrides equals can block an equal
        // but distinct one.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void removeSearchActivityCallback(SearchActivityCallbackAdapter callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public SearchPortal getSearchPortal() {
        return mSearchPortal;
    }

    @Override
    public void removeSection(Class<? extends IPageSectionProvider> providerClass) {
        // Removing an unknown class, or one already removed, does nothing.
        View section = mSections.remove(providerClass);
        if (section != null) {
            mLlSections.removeView(section);
        }
    }

    @Override
    public void goSearch(final String keyword) {
        // The field is only rewritten when the text differs, so a search started from the field's
        // own text (the button) leaves the field as typed.
        if (!TextUtils.equals(mEtKeyword.getText(), keyword)) {
            mEtKeyword.setText(keyword);
        }
        // Old results go even when the search is then refused as blank.
        mLlResults.removeAllViews();
        // Whitespace-only input such as "  " trims to empty and, like a search before the portal
        // loads, brings back the sections instead.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim()) || mSearchPortal == null) {
            mLlSections.setVisibility(View.VISIBLE);
            return;
        }
        // History is kept only when the portal's history status is 1, under this page's address
        // and the portal code, with the keyword untrimmed.
        if (mSearchPortal.getHistoryStatus() == 1) {
            PortalSearchHistoryOperator.addSearchHistory(this, SearchWidgetUtil.getSearchWidgetUri(),
                    mSearchPortal.getPortalCode(), keyword);
        }
        mLlSections.setVisibility(View.GONE);
        List<String> sources = mSearchPortal.getSourceItems();
        // A portal with no sources gets a single "no result" line; if sources exist but all are
        // skipped below, the results area stays empty.
        if (sources == null || sources.isEmpty()) {
            showNoResult(keyword);
            return;
        }
        // Result sections follow the order of the portal's source list.
        for (String source : sources) {
            final ISearchProvider provider = ProviderUtil.getProvider(source);
            // Sources with no registered provider, and selector providers that report themselves
            // inactive, get no section.
            if (provider == null || (provider instanceof ISearchProviderSelector
                    && !((ISearchProviderSelector) provider).isActive())) {
                continue;
            }
            // a provider with a section size of its own is asked for that many results
            final int count = provider instanceof ISearchProviderConfig
                    ? ((ISearchProviderConfig) provider).getDefaultSectionItemCount() : PAGE_SIZE;
            // Providers are queried with the trimmed keyword, while history gets the keyword as
            // typed.
            final String words = keyword.trim();
            final LinearLayout section = new LinearLayout(this);
            section.setOrientation(LinearLayout.VERTICAL);
            // The section is attached before its query starts, so responses arriving out of order
            // still land in source order.
            mLlResults.addView(section);
            if (provider instanceof ISearchProviderCustomViewGetter) {
                // the provider's own view (e.g. tabs) stays above its results, which it may ask
                // for again with more parameters
                View custom = ((ISearchProviderCustomViewGetter) provider).getCustomView(this, words,
                        new ISearchWidgetHandler() {
                            @Override
                            public void doSearch(Bundle extraParams) {
                                // A copy of the page's extras, overlaid by the provider's own
                                // parameters, whose keys win on a clash.
                                Bundle params = new Bundle(getExtraParams());
                                if (extraParams != null) {
                                    params.putAll(extraParams);
                                }
                                // Re-queries into the same section; search() first drops the
                                // section's previous query.
                                search(section, provider, new Condition(words, params, count));
                            }
                        });
                if (custom != null) {
                    // Inserted at the section's current index, which puts the custom view directly
                    // above its results.
                    mLlResults.addView(custom, mLlResults.indexOfChild(section));
                }
            }
            search(section, provider, new Condition(words, getExtraParams(), count));
        }
    }

    private void search(final ViewGroup section, final ISearchProvider provider, final ISearchCondition condition) {
        // The section's tag holds the subscription of its last query; removing it from the
        // composite also unsubscribes it, so a slower earlier query cannot overwrite newer
        // results.
        Object previous = section.getTag();
        if (previous instanceof Subscription) {
            mSubscriptions.remove((Subscription) previous);
        }
        Subscription subscription = onMainThread(provider.getSearchObservable(condition))
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List items) {
                        showResults(section, provider, items, condition.getKeyword());
                    }
                }, printError());
        // Stored for the next call on this section, which cancels it.
        section.setTag(subscription);
        mSubscriptions.add(subscription);
    }

    private void showResults(ViewGroup section, ISearchProvider provider, List items, String keyword) {
        // Clears the section first, because a re-query replaces the earlier results rather than
        // appending to them.
        section.removeAllViews();
        if (items == null || items.isEmpty()) {
            // For an empty or null list the provider may supply a "none" view; if it returns null
            // the section stays blank.
            View none = provider.getSearchNoneView(section, keyword);
            if (none != null) {
                section.addView(none);
            }
            return;
        }
        // A header resource id of 0 means no header.
        if (provider.getSectionHeaderStringResId() != 0) {
            TextView header = new TextView(this);
            header.setText(provider.getSectionHeaderStringResId());
            section.addView(header);
        }
        for (Object item : items) {
            // One holder per item, created with the item's view type and added directly; nothing
            // is recycled, so each search builds its views anew.
            RecyclerView.ViewHolder holder = provider.onCreateViewHolder(section, provider.getItemViewType(item));
            section.addView(holder.itemView);
            provider.onBindViewHolder(holder, item);
        }
    }

    private void showNoResult(String keyword) {
        TextView none = new TextView(this);
        none.setText(getString(R.string.search_widget_no_result, keyword));
        mLlResults.addView(none);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterates over a copy so a callback can remove itself while the callbacks are being told.
        for (SearchActivityCallbackAdapter callback : new ArrayList<>(mCallbacks)) {
            callback.onSearchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before the callbacks run; in RxJava 1 anything later added to an
        // unsubscribed composite is unsubscribed at once.
        mSubscriptions.unsubscribe();
        for (SearchActivityCallbackAdapter callback : new ArrayList<>(mCallbacks)) {
            callback.onSearchActivityDestroy();
        }
        super.onDestroy();
    }

    /** The keyword and first page of a search, of the size the provider is asked for. */
    private static final class Condition implements ISearchCondition {
        private final String mKeyword;
        private final Bundle mExtraParams;
        private final int mCount;

        Condition(String keyword, Bundle extraParams, int count) {
            mKeyword = keyword;
            mExtraParams = extraParams;
            mCount = count;
        }

        @Override
        public String getKeyword() {
            return mKeyword;
        }

        @Override
        public int getOffset() {
            // Every condition asks for the first page: offset 0 with the count set in goSearch,
            // for example 20 when the provider sets no size of its own.
            return 0;
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Bundle getExtraParams() {
            return mExtraParams;
        }
    }
}
