package com.nd.sdp.livepush.imp.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the push module's paged lists: the items so far, and whether more may be loaded.
 */
public abstract class PullRefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final LayoutInflater mLayoutInflater;
    protected final List<T> data;

    public PullRefreshAdapter(@NonNull Context context, List<T> data) {
        mLayoutInflater = LayoutInflater.from(context);
        // The given list is kept as is, not copied, so the caller and the adapter share it. null
        // starts with an empty list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Replaces the items with a first page. */
    @UiThread
    public void setData(List<T> items) {
        // clear then addAll keeps that same list object. A null page would throw in addAll.
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    /** Adds a further page. */
    @UiThread
    public void addData(List<T> items) {
        data.addAll(items);
        // The whole list is redrawn; inserted positions are not reported.
        notifyDataSetChanged();
    }

    @UiThread
    public abstract void setHasMoreData(boolean hasMore);
}
