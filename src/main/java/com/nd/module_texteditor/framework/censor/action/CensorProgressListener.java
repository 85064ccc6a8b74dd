package com.nd.module_texteditor.framework.censor.action;

import com.nd.module_texteditor.framework.censor.result.CensorResult;

/** Follows a censor check of an editor's text. */
public interface CensorProgressListener {
    /**
     * CensorTextEditor calls all three of these on the main thread.
     */
    void onCensorStart();

    void onCensorResult(CensorResult result);

    void onCensorFailure(Throwable e);
}
