package com.nd.schoollife.ui.common.base.callback;

import com.nd.schoollife.ui.common.task.CallStyle;

/** Told on the main thread when a forum task of the page ends, with its result. */
public interface ActivityCallback {
    /**
     * taskCode tells which of the page's tasks ended.
     */
    void processOnPostExecute(int taskCode, CallStyle callStyle, Object result);
}
