/*
 * Adapter for a mixed item list: an item's view type is the index of the first registered class it
 * is an instance of, and that index picks the binder that creates and binds its rows.
 */
package com.nd.sdp.android.common.ui.recyclelist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over items of several classes, each drawn by the binder registered for its
 * class.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * mClasses and mBinders are parallel lists; the same index in both forms one registration and
     * serves as the view type.
     */
    private final List<Class<?>> mClasses = new ArrayList<Class<?>>();
    private final List<ItemViewBinder<?, ?>> mBinders = new ArrayList<ItemViewBinder<?, ?>>();
    private List<?> mItems = new ArrayList<Object>();

    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        mClasses.add(clazz);
        mBinders.add(binder);
    }

    public void setItems(List<?> items) {
        mItems = items;
    }

    public List<?> getItems() {
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        // The scan runs in registration order with isInstance, so subclasses match too: after
        // register(Object.class, a) then register(String.class, b), a String gets type 0 and
        // binder a.
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        // An item that no registered class matches fails here instead of reaching a binder.
        throw new IllegalStateException("No binder registered for " + item.getClass().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mBinders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because the holder's view type is the index of the binder that
        // created it.
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) mBinders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, mItems.get(position));
    }
}
