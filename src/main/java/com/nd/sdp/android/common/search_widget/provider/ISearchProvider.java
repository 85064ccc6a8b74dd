package com.nd.sdp.android.common.search_widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.search_widget.SearchMode;

import java.util.List;

import rx.Observable;

/**
 * A source of search results shown as one section of the search page: it searches, then creates
 * and binds the views of its results. Implementations are declared with
 * {@code @Service(ISearchProvider.class)} and found through
 * {@link com.nd.sdp.android.serviceloader.AnnotationServiceLoader}.
 *
 * @param <T> the type of a result
 */
public interface ISearchProvider<T> {

    /**
     * @return the code that identifies this source in the search portal's configuration
     */
    String getSearchSourceCode();

    /**
     * @param condition the keyword and page wanted
     * @return the results of the search
     */
    Observable<List<T>> getSearchObservable(ISearchCondition condition);

    /**
     * @return the string resource of the section title
     */
    int getSectionHeaderStringResId();

    /**
     * @return the string resource of the "more" footer of the section
     */
    int getSectionFooterStringResId();

    /**
     * @return where this source searches
     */
    SearchMode getSearchMode();

    /**
     * @param data a result
     * @return the view type of its item
     */
    int getItemViewType(T data);

    /**
     * Called once for each result, with the view type getItemViewType gave it. The parent is this
     * source's section, and it is called on the main thread.
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Called right after the view is added to the section, in the order of the results.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, T data);

    void onViewRecycled(RecyclerView.ViewHolder holder);

    /**
     * @param parent  the parent of the view
     * @param keyword the keyword that found nothing
     * @return the view shown when this source has no result, or null for none
     */
    View getSearchNoneView(ViewGroup parent, String keyword);

    /**
     * Called when the search page is destroyed.
     */
    void onDestroy();
}
