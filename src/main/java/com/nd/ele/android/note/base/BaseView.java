package com.nd.ele.android.note.base;

/**
 * A note page that a presenter reports to.
 */
public interface BaseView {

    /** The presenter's work for the page is done (loaded or failed). */
    void setViewStatusCompleted();
}
