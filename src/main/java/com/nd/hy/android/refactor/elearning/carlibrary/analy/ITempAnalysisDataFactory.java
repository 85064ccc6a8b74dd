package com.nd.hy.android.refactor.elearning.carlibrary.analy;

import com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype.ITempAnalysisData;

/**
 * Finds the converter that turns an item into the view model of a template code.
 */
public interface ITempAnalysisDataFactory {

    /**
     * The converter registered under the template code, as its getTempCodes lists.
     */
    ITempAnalysisData getTempAnalysisData(String tempCode);
}
