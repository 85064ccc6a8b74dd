package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.sdp.android.common.search_widget.view.ISearchHandler;

import rx.Observable;

/**
 * A section the search page shows before a search (history, suggestions, a module's own): its
 * data, which adds the section when it emits, and its view.
 */
public interface IPageSectionProvider<T> {

    /**
     * @return the section's data; completing without a value adds no section
     */
    Observable<T> getDataObservable(Context context, ISearchHandler handler);

    /**
     * Called on the main thread each time the data emits. The parent is the section's placeholder,
     * whose content the new view replaces.
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * Called right after the view is put in the section, once for each value emitted.
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder, T data, ISearchHandler handler);

    void onViewRecycled(RecyclerView.ViewHolder holder);

    /**
     * @return the portal the section belongs to; null for every portal
     */
    String getPortalCode();

    /**
     * @return the order of the section on the page: lower first
     */
    int getPriority();
}
