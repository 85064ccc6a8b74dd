package com.nd.hy.android.platform.course.core.views.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;

/**
 * The holder of a row of a course catalogue: finds its views once ({@link #onBindView(View)}),
 * then shows each row it is given.
 */
public abstract class BaseStudyViewHolder extends RecyclerView.ViewHolder {

    public BaseStudyViewHolder(View itemView) {
        super(itemView);
        // This runs inside the constructor, before a subclass's own fields are initialised.
        // onBindView must not rely on them.
        onBindView(itemView);
    }

    public abstract void onBindView(View root);

    public abstract void onPopulateView(int position, CatalogListItem catalogListItem);
}
