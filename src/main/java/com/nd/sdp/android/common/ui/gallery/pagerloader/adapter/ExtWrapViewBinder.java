package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A page binder with extra views laid over its pages: the wrapped binder makes and binds the page,
 * the {@link IExtViewBinder} makes the extra views in the page's container and binds the same item
 * to them.
 *
 * @param <T> the item type
 * @param <V> the holder of the extra views
 * @param <H> the page holder
 * @param <B> the wrapped binder
 */
public class ExtWrapViewBinder<T, V extends ExtViewHolder, H extends ExtendablePageHolder<T>, B extends GalleryViewBinder>
        implements GalleryViewBinder<GalleryData, RecyclePagerAdapter.ViewHolder> {

    private final B mViewBinder;
    private final IExtViewBinder<T, V> mExtViewBinder;
    /**
     * Weak keys: a holder the pager drops takes its extra views with it, with no removal needed.
     */
    private final Map<RecyclePagerAdapter.ViewHolder, V> mExtViewHolders = new WeakHashMap<>();

    public ExtWrapViewBinder(B viewBinder, IExtViewBinder<T, V> extViewBinder) {
        mViewBinder = viewBinder;
        mExtViewBinder = extViewBinder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclePagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        // The wrapped binder must make ExtendablePageHolder holders, or this cast throws
        // ClassCastException.
        H holder = (H) mViewBinder.onCreateViewHolder(container);
        V extViewHolder = mExtViewBinder.onCreateExternalViewHolder(holder.getContainer());
        // Added after the page's own views, so the extra views lie on top.
        holder.getContainer().addView(extViewHolder.itemView);
        mExtViewHolders.put(holder, extViewHolder);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder, GalleryData data) {
        mViewBinder.onBindViewHolder(holder, data);
        // A holder not made here maps to null, and the extra binder then gets null. The cast to T
        // is unchecked.
        mExtViewBinder.onBindExternalViewHolder(mExtViewHolders.get(holder), (T) data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRecycleViewHolder(@NonNull RecyclePagerAdapter.ViewHolder holder) {
        // The extra views are not recycled. They stay in the container and are bound again on the
        // next bind.
        mViewBinder.onRecycleViewHolder(holder);
    }
}
