package com.nd.module_im.im.chatImage.grid;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Comparator;
import java.util.List;

/**
 * What a picture grid shows: the items it loads page by page (off the main thread), their cells,
 * and their order; it is started with the grid's arguments and detached when the grid closes.
 */
public interface GridDataProvider<T> extends Comparator<T> {

    /** One page of the grid's items. */
    interface DataPage {
        List getPictures();

        boolean hasNext();

        boolean hasPrevious();
    }

    /** The items from start on, at most count; called off the main thread. */
    List<T> loadPictureKeys(int start, int count) throws Exception;

    /**
     * Whatever this returns comes back as viewType in onCreateViewHolder to make the cell.
     */
    int getItemViewType(T item);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Called for each cell shown, old or reused, with that position's item.
     */
    void bindViewHolder(RecyclerView.ViewHolder holder, T data);

    void onViewRecycled(RecyclerView.ViewHolder holder);

    /**
     * Starts the provider; grid is the one it adds items to, removes them from, and finishes.
     */
    void initWithArguments(ImageGridView grid, Bundle args);

    void detach();

    /** The items the grid shows now. */
    void setDataPage(DataPage dataPage);
}
