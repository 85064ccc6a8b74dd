package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

/**
 * What a search asks of a provider: the keyword and the page of results wanted.
 */
public interface ISearchCondition {

    /**
     * @return the keyword typed by the user
     */
    String getKeyword();

    /**
     * @return the index of the first result wanted (0 for the first page)
     */
    int getOffset();

    /**
     * @return the number of results wanted
     */
    int getCount();

    /**
     * @return the extra parameters the search page was opened with; may be null
     */
    Bundle getExtraParams();
}
