package com.nd.hy.android.refactor.elearning.carlibrary.analy.cartype;

import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;

import java.util.List;

/**
 * Converts a bound item into the view model of one card template, following the template's
 * content map (slot name to expression).
 */
public interface ITempAnalysisData {

    /** The template codes this converter is registered under. */
    List<String> getTempCodes();

    /** The view type of the card this converter's models are drawn with. */
    int genTempId();

    /**
     * data is the bound item; tempData's content map gives the slot expressions read from it.
     */
    TempViewModel getViewTempModel(Object data, TempData tempData);
}
