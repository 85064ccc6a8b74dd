/*
 * Opens the page whose address is given as cmp through the app factory, in the given context.
 */
package com.nd.ele.exercise.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * Opens another component's page from the course exercises.
 */
public final class ExerciseGopageUtil {

    private ExerciseGopageUtil() {
    }

    public static void goPage(Context context, String cmp) {
        AppFactory.instance().goPage(context, new PageUri(cmp));
    }
}
