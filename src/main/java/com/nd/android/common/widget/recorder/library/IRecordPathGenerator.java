package com.nd.android.common.widget.recorder.library;

/**
 * Names the file a new recording is written to.
 */
public interface IRecordPathGenerator {

    String getFileName();
}
