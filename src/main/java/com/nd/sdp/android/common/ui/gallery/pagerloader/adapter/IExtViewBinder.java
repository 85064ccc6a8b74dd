package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * Lays extra views (buttons, captions ...) over the pages of one kind of gallery item.
 *
 * @param <T> the item type
 * @param <V> the holder of the extra views
 */
public interface IExtViewBinder<T, V extends ExtViewHolder> {

    /**
     * @param parent the page the views go on
     * @return the holder of new extra views
     */
    @NonNull
    V onCreateExternalViewHolder(@NonNull ViewGroup parent);

    /**
     * Shows an item in the extra views.
     */
    void onBindExternalViewHolder(V holder, T data);
}
