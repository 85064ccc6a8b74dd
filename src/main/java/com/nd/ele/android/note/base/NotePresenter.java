package com.nd.ele.android.note.base;

/**
 * A note page's presenter: start loads what the page shows.
 */
public interface NotePresenter {

    /**
     * Loads what the page shows and reports it to the page's view.
     */
    void start();
}
