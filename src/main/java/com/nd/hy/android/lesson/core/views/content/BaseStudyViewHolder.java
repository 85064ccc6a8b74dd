package com.nd.hy.android.lesson.core.views.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.lesson.core.views.common.CatalogListItem;

/**
 * The holder of a row of a business course catalogue: finds its views once
 * ({@link #onBindView(View)}), then shows each row it is given.
 */
public abstract class BaseStudyViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseStudyViewHolder(View itemView) {
        // Subclasses call onBindView themselves, after their own fields are set.
        super(itemView);
    }

    public abstract void onBindView(View itemView);

    /**
     * position is the row's index in its list.
     */
    public abstract void onPopulateView(int position, CatalogListItem<T> item);
}
