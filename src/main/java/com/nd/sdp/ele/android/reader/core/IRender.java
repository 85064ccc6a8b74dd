package com.nd.sdp.ele.android.reader.core;

import com.nd.sdp.ele.android.reader.core.model.ScaleMode;

/** What shows an open document's pages: its page count, the page shown, the way to move and zoom. */
public interface IRender {

    int getPageCount();

    /** The 1-based number of the page shown, 0 while nothing is shown. */
    int getPageNumber();

    /**
     * 1-based; ReaderPlayer clamps it to 1..getPageCount before calling.
     */
    void gotoPage(int pageNumber);

    void setScale(float scale);

    void setScale(ScaleMode scaleMode);
}
