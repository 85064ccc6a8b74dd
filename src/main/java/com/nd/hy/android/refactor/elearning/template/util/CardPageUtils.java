package com.nd.hy.android.refactor.elearning.template.util;

import android.content.Context;

import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Opens the page of a tapped card: the page address its template gave it.
 */
public enum CardPageUtils {

    INSTANCE;

    public void goPage(Context context, TempViewModel model) {
        // A null model or a blank address does nothing, so a card without an address ignores taps.
        if (model == null || StringUtil.isBlank(model.getMobileUrl())) {
            return;
        }
        AppFactory.instance().goPage(context, model.getMobileUrl());
    }
}
