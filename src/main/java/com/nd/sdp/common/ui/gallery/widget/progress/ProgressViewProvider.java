package com.nd.sdp.common.ui.gallery.widget.progress;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Makes the progress view of a gallery page and says where on the page it goes.
 */
public interface ProgressViewProvider {

    IProgressView get(Context context);

    /**
     * Where the view is placed in the page's FrameLayout.
     */
    FrameLayout.LayoutParams getLayoutParams();
}
