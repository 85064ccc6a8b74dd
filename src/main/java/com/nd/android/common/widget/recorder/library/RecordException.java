package com.nd.android.common.widget.recorder.library;

/**
 * A recording that failed or was not kept (cancelled, too short), with the text to show.
 */
public class RecordException extends Exception {

    public RecordException(String message) {
        super(message);
    }
}
