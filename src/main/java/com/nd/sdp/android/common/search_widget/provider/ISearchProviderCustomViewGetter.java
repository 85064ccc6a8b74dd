package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.view.View;

/**
 * A search provider with a view of its own above its results (e.g. tabs of result groups).
 */
public interface ISearchProviderCustomViewGetter {

    /**
     * A null view adds nothing. The handler searches this source again into the same section, with
     * the same keyword and count.
     */
    View getCustomView(Context context, String keyword, ISearchWidgetHandler searchWidgetHandler);
}
