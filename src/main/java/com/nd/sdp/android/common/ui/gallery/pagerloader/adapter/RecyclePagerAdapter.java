/*
 * A PagerAdapter that reuses view holders per data class. instantiateItem takes a holder from that
 * class's queue, or has the registered binder create one. It then binds the item, attaches a
 * gesture listener and records the holder under its position. destroyItem reverses this: it queues
 * the holder again and calls the binder's onRecycleViewHolder, finding the class through the
 * position-to-class record made at creation. getItemPosition always answers POSITION_NONE, so each
 * notifyDataSetChanged, which also empties every record, makes the pager rebuild all pages.
 * finishUpdate runs a one-time entry step for the current page and starts a postponed
 * shared-element transition.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.ability.IEntranceCapability;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class RecyclePagerAdapter extends PagerAdapter {
    /**
     * FIFO of detached holders per data class, ready for reuse by later items of the same class.
     */
    private final ArrayMap<Class<? extends GalleryData>, Queue<ViewHolder>> mCache = new ArrayMap<>();
    /**
     * Holders of the pages currently instantiated, keyed by adapter position.
     */
    private final SparseArray<ViewHolder> attached = new SparseArray<>();
    /**
     * The class each position had when it was instantiated, so destroyItem finds the right queue
     * and binder even if the data has changed since.
     */
    private SparseArray<Class<? extends GalleryData>> mDataClasses = new SparseArray<>();
    private List<GalleryData> mDatas;
    @NonNull
    private final ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends ViewHolder>> mClassGalleryViewBinderArrayMap;
    private final ViewPager mViewPager;
    /**
     * Ensures the entry and transition step in finishUpdate succeeds at most once.
     */
    private boolean mIsInited = false;
    @NonNull
    private final ArrayMap<Class<?>, GestureListenerOptions<?>> mOnGestureListeners = new ArrayMap<>();

    public RecyclePagerAdapter(ViewPager viewPager, @NonNull ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends ViewHolder>> classGalleryViewBinderArrayMap) {
        mViewPager = viewPager;
        mClassGalleryViewBinderArrayMap = classGalleryViewBinderArrayMap;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setDatas(@NonNull List<GalleryData> datas) {
        this.mDatas = datas;
    }

    /**
     * Returns null for positions outside the pager's instantiated range.
     */
    public ViewHolder getViewHolder(int position) {
        return attached.get(position);
    }

    @Override
    public int getCount() {
        // setDatas must be called before the pager queries the count.
        return mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryData galleryData = mDatas.get(position);
        Queue<ViewHolder> cache = mCache.get(galleryData.getClass());

        // Queues are created lazily on the first item of each class.
        if (cache == null) {
            cache = new LinkedList<>();
            mCache.put(galleryData.getClass(), cache);
        }
        mDataClasses.put(position, galleryData.getClass());

        // poll() yields null when no holder of this class is waiting, and a new one is created
        // below.
        ViewHolder holder = cache.poll();

        GalleryViewBinder galleryViewBinder = mClassGalleryViewBinderArrayMap.get(galleryData.getClass());

        if (galleryViewBinder == null) {
            throw new IllegalStateException("No Register View Binder");
        }
        if (holder == null) {
            holder = galleryViewBinder.onCreateViewHolder(container);
        }
        attached.put(position, holder);
        container.addView(holder.itemView, null);
        // The position is set before binding so the binder can read getAdapterPosition().
        holder.setAdapterPosition(position);
        galleryViewBinder.onBindViewHolder(holder, galleryData);
        setListener(galleryData, holder);
        return holder;
    }

    private void setListener(GalleryData galleryData, ViewHolder holder) {
        Class<? extends GalleryData> galleryDataClass = (Class<? extends GalleryData>) galleryData.getClass();
        Set<Class<?>> classes = mOnGestureListeners.keySet();
        // Pick the most specific registered data class that the item's class is assignable to
        Class<?> mostEquals = GalleryData.class;
        // Example: with options for GalleryData and ImageData, an item of a subclass of ImageData
        // moves the choice from GalleryData to ImageData, since ImageData is both a subtype of the
        // current choice and a supertype of the item.
        for (Class<?> aClass : classes) {
            if (mostEquals.isAssignableFrom(aClass) && aClass.isAssignableFrom(galleryDataClass)) {
                mostEquals = aClass;
            }
        }
        // When no key matches, the lookup falls back to an entry for GalleryData itself. If that
        // is absent too, the holder is given no listener here.
        GestureListenerOptions<?> globalGesture = mOnGestureListeners.get(mostEquals);
        if (globalGesture != null) {
            holder.setOnGestureListener(globalGesture.buildGesture());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any failure is printed instead of propagating into the ViewPager's layout pass.
        try {
            // After notifyDataSetChanged has cleared the records, the class is null. Then no queue
            // or binder is found, and the holder is only removed from the container.
            Class<? extends GalleryData> galleryDataClass = mDataClasses.get(position);
            Queue<ViewHolder> cache = mCache.get(galleryDataClass);
            GalleryViewBinder galleryViewBinder = mClassGalleryViewBinderArrayMap.get(galleryDataClass);
            ViewHolder holder = (ViewHolder) object;
            attached.remove(position);
            mDataClasses.remove(position);
            if (container != null) {
                // The view leaves the container before the holder is queued, so a reused holder's
                // view can be added again later.
                container.removeView(holder.itemView);
            }
            if (cache != null) {
                cache.offer(holder);
            }
            if (galleryViewBinder != null && holder != null) {
                galleryViewBinder.onRecycleViewHolder(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        ViewHolder holder = (ViewHolder) object;
        return holder.itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forcing POSITION_NONE makes the pager destroy and re-instantiate every page whenever the
        // data set changes.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        if (this.mCache != null) {
            // Clearing before super means the destroyItem calls that follow find no recorded class
            // and queue nothing. The rebuilt pages then get freshly created holders.
            mCache.clear();
        }

        if (this.attached != null) {
            attached.clear();
        }

        if (this.mDataClasses != null) {
            mDataClasses.clear();
        }

        super.notifyDataSetChanged();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Retried on every update until a current holder exists; the cast assumes the container is
        // the ViewPager.
        if (!mIsInited) {
            ViewHolder viewHolder = getViewHolder(((ViewPager) container).getCurrentItem());
            if (viewHolder instanceof IEntranceCapability) {
                ((IEntranceCapability) viewHolder).onEnter();
                mIsInited = true;
            }

            // The flag is set once an Activity and holder exist, even without a track view, so the
            // transition is attempted only once.
            Activity activity = contextThemeWrapperToActivity(mViewPager.getContext());
            if (activity != null && viewHolder != null) {
                mIsInited = true;
                View view = viewHolder.getTrackView();
                if (view != null) {
                    ViewCompat.setTransitionName(view, Loader.TRANSITION_NAME);
                    ActivityCompat.startPostponedEnterTransition(activity);
                }
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively; for example, a ContextThemeWrapper around an
     * Activity yields that Activity. A chain ending in any other context throws
     * IllegalArgumentException.
     */
    private static Activity contextThemeWrapperToActivity(@NonNull Context context) {
        Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            activity = contextThemeWrapperToActivity(((ContextWrapper) context).getBaseContext());
        } else {
            throw new IllegalArgumentException();
        }
        return activity;
    }

    /**
     * Entries with the same key overwrite earlier ones. The rebuild that follows gives every page
     * the new listeners; a null map changes nothing.
     */
    public void setOnGestureListeners(@Nullable ArrayMap<Class<?>, GestureListenerOptions<?>> onGestureListener) {
        if (onGestureListener != null) {
            Set<Map.Entry<Class<?>, GestureListenerOptions<?>>> entries = onGestureListener.entrySet();
            for (Map.Entry<Class<?>, GestureListenerOptions<?>> entry : entries) {
                mOnGestureListeners.put(entry.getKey(), entry.getValue());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The argument must be non-null, since its data class is read as the key.
     */
    public void setOnGestureListeners(GestureListenerOptions<?> gestureListeners) {
        mOnGestureListeners.put(gestureListeners.getDataClass(), gestureListeners);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void destroy() {
        int size = attached.size();
        for (int i = 0; i < size; i++) {
            int position = attached.keyAt(i);
            ViewHolder viewHolder = attached.get(position);
            GalleryData galleryData = mDatas.get(position);
            GalleryViewBinder galleryViewBinder = mClassGalleryViewBinderArrayMap.get(galleryData.getClass());
            galleryViewBinder.onRecycleViewHolder(viewHolder);
        }
    }

    /**
     * These methods change the same list passed in through setDatas, then rebuild all pages.
     */
    public void add(GalleryData galleryData) {
        mDatas.add(galleryData);
        notifyDataSetChanged();
    }

    public void add(int position, GalleryData galleryData) {
        mDatas.add(position, galleryData);
        notifyDataSetChanged();
    }

    public void addAll(List<GalleryData> galleryDataList) {
        mDatas.addAll(galleryDataList);
        notifyDataSetChanged();
    }

    public void addAll(int position, List<GalleryData> galleryDataList) {
        mDatas.addAll(position, galleryDataList);
        notifyDataSetChanged();
    }

    public List<GalleryData> getDatas() {
        return mDatas;
    }

    /**
     * Base holder whose hooks do nothing; subclasses override them. A null track view means no
     * shared-element transition is started.
     */
    public static class ViewHolder {
        public final View itemView;
        private int adapterPosition;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public View getTrackView() {
            return null;
        }

        public void setOnGestureListener(@Nullable OnGestureListener tapListener) {
        }

        public void onScroll() {
        }

        public void onSelect() {
        }

        /**
         * Package-private, so only the adapter sets it, before each bind.
         */
        void setAdapterPosition(int position) {
            adapterPosition = position;
        }

        public int getAdapterPosition() {
            return adapterPosition;
        }
    }
}
