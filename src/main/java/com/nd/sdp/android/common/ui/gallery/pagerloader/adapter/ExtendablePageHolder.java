package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A gallery page holder that shows one item and that extra views (an {@link IExtViewBinder}'s)
 * can be laid over, in its container.
 *
 * @param <T> the item type
 */
public abstract class ExtendablePageHolder<T> extends RecyclePagerAdapter.ViewHolder {

    /**
     * getContainer must return the same frame for the holder's whole life, since the extra views
     * are added to it once, at creation.
     */
    public ExtendablePageHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Shows the item. */
    public abstract void bindData(T data);

    /** Lets go of what the shown item holds. */
    public abstract void recycle();

    /** The frame the page's views, and the extra views, are in. */
    public abstract FrameLayout getContainer();
}
