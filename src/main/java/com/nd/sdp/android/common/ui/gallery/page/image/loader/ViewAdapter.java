package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view that a {@link GalleryImageLoader} draws into: the view itself, the drawable it shows now,
 * and how a loaded drawable is put on it.
 */
public interface ViewAdapter {

    View getView();

    Drawable getCurrentDrawable();

    /**
     * This may receive null when a load is cleared and there is no placeholder.
     */
    void setDrawable(Drawable drawable);
}
