package com.nd.module_texteditor.framework.censor.action;

import com.nd.module_texteditor.framework.censor.result.CensorResult;

/** Checks a text against the censor rules of the app (the check strategy says which). */
public interface ICensorActionDelegate {
    /**
     * CensorTextEditor runs this off the main thread; anything thrown reaches onCensorFailure.
     */
    CensorResult censor(String text, int checkStrategy) throws Exception;
}
