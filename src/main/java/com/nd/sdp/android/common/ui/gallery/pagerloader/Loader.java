/*
 * Builds a recycling image gallery inside a ViewPager through a fluent chain. with() starts from
 * the type pool TypePoolLoader returns for the context, which maps each data class to its view
 * binder. data(), register(), position(), gesture() and plugin() then configure the chain, and
 * into() must come last. into() checks that every item's exact class has a binder and builds a
 * RecyclePagerAdapter over the same pool. It then hands the adapter the data and a snapshot of the
 * gesture options, installs it, jumps to the default position and adds page-change and detach
 * listeners.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.plugin.LoaderPlugin;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypePoolLoader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class Loader {
    public static final String TRANSITION_NAME = "gallery_shared";
    /**
     * Keyed by a data item's concrete class; lookups use getClass() exactly, so a subclass of a
     * registered class still needs its own binder.
     */
    private final ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> mTypePool;
    /**
     * Gesture options per data class; the adapter later picks the most specific key each item's
     * class is assignable to.
     */
    private ArrayMap<Class<?>, GestureListenerOptions<?>> mOnGestureListeners = new ArrayMap<>();
    /**
     * Stays 0 when position() is never called.
     */
    private int mDefaultPosition;
    /**
     * Null until data() runs; into() refuses to proceed while it is null.
     */
    private List<GalleryData> mGalleryDatas;
    /**
     * Set only by into(); getRecyclePagerAdapter() throws until then.
     */
    private RecyclePagerAdapter mRecyclePagerAdapter;

    private Loader(@NonNull Context context) {
        mTypePool = TypePoolLoader.INSTANCE.getTypePool(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Loader with(@NonNull Context context) {
        Preconditions.checkNotNull(context, "Context cannot be null");
        return new Loader(context);
    }

    /**
     * The list is kept by reference and later handed to the adapter, whose add methods modify this
     * same list.
     */
    public Loader data(@NonNull List<GalleryData> galleryDatas) {
        Preconditions.checkNotNull(galleryDatas, "Gallery Data cannot be null");
        this.mGalleryDatas = galleryDatas;
        return this;
    }

    /**
     * Putting a binder for an already registered class replaces the earlier one; registration must
     * happen before into(), which rejects items with no binder.
     */
    public <T extends GalleryData, R extends RecyclePagerAdapter.ViewHolder> Loader
    register(@NonNull Class<T> dataClass, @NonNull GalleryViewBinder<T, R> binder) {
        Preconditions.checkNotNull(dataClass, "Data Class cannot be null");
        Preconditions.checkNotNull(binder, "Binder cannot be null");
        mTypePool.put(dataClass, binder);
        return this;
    }

    /**
     * The range annotation is not checked at runtime here; the value goes straight to
     * ViewPager.setCurrentItem in into().
     */
    public Loader position(@IntRange(from = 0) int position) {
        this.mDefaultPosition = position;
        return this;
    }

    /**
     * The chain continues on whatever Loader the plugin returns, which need not be this one.
     */
    public Loader plugin(LoaderPlugin plugin) {
        return plugin.apply(this);
    }

    public void into(@NonNull ViewPager viewPager) {
        Preconditions.checkNotNull(viewPager, "View Pager cannot be null");
        Preconditions.checkNotNull(mGalleryDatas, "Please call data method to set data");
        // Validation happens before any adapter is created, so an unregistered item fails fast
        // with nothing attached to the pager.
        checkAllRegisterd(mTypePool, mGalleryDatas);
        mRecyclePagerAdapter = new RecyclePagerAdapter(viewPager, mTypePool);
        mRecyclePagerAdapter.setDatas(mGalleryDatas);
        mRecyclePagerAdapter.setOnGestureListeners(mOnGestureListeners);
        viewPager.setAdapter(mRecyclePagerAdapter);
        // Selecting the position only after setAdapter lets the pager resolve it against the new
        // adapter's count.
        viewPager.setCurrentItem(mDefaultPosition);
        listener(viewPager, mRecyclePagerAdapter);
    }

    /**
     * Example: with only ImageData registered, an item whose class is a subclass of ImageData
     * throws here, because the lookup is by exact class. An empty list passes.
     */
    private void checkAllRegisterd(ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> typePool, List<GalleryData> galleryDatas) {
        for (GalleryData galleryData : galleryDatas) {
            GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder> galleryViewBinder = typePool.get(galleryData.getClass());
            if (galleryViewBinder == null) {
                throw new IllegalArgumentException("Not register view binder for" + String.valueOf(galleryData.getClass()));
            }
        }
    }

    private void listener(@NonNull final ViewPager viewPager, final RecyclePagerAdapter recyclePagerAdapter) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset means the pager sits exactly on a page, so onScroll reaches
                // holders only while pages are actually moving. Positions that are not
                // instantiated return null and are skipped.
                if (positionOffset != 0) {
                    for (int i = 0; i < mRecyclePagerAdapter.getCount(); i++) {
                        RecyclePagerAdapter.ViewHolder viewHolder = mRecyclePagerAdapter.getViewHolder(i);
                        if (viewHolder != null) {
                            viewHolder.onScroll();
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Any touch listener set on the pager is dropped on each page change. The newly
                // selected holder is notified only if its page is already instantiated.
                viewPager.setOnTouchListener(null);
                RecyclePagerAdapter.ViewHolder viewHolder = mRecyclePagerAdapter.getViewHolder(position);
                if (viewHolder != null) {
                    viewHolder.onSelect();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the pager leaves the window, the adapter calls onRecycleViewHolder on every
                // holder still attached.
                recyclePagerAdapter.destroy();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends GalleryData> Loader gesture(@NonNull GestureListenerOptions<T> gestureListenerOptions) {
        Preconditions.checkNotNull(gestureListenerOptions, "gestureListenerOptions cannot be null");
        // With options already stored for the same data class, the new ones are merged into the
        // stored object via autoClone instead of replacing it. Calls made after into() do not
        // reach the adapter, which copied the map at that point.
        GestureListenerOptions<T> options = (GestureListenerOptions<T>) mOnGestureListeners.get(gestureListenerOptions.getDataClass());
        if (options != null) {
            options.autoClone(gestureListenerOptions);
        } else {
            mOnGestureListeners.put(gestureListenerOptions.getDataClass(), gestureListenerOptions);
        }
        return this;
    }

    /**
     * Only valid after into() has created the adapter.
     */
    public RecyclePagerAdapter getRecyclePagerAdapter() {
        if (mRecyclePagerAdapter == null) {
            throw new IllegalStateException("getRecyclePagerAdapter must call after into");
        }
        return mRecyclePagerAdapter;
    }
}
