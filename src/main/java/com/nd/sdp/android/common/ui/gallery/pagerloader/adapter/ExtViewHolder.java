package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.view.View;

/**
 * Holder of the extra views laid over a gallery page (by an {@link IExtViewBinder}).
 */
public class ExtViewHolder {

    /** The root of the extra views. */
    public final View itemView;

    public ExtViewHolder(View itemView) {
        // Checked at once, because the wrapping binder adds itemView to the page container.
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }
}
