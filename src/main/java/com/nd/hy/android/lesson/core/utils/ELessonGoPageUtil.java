package com.nd.hy.android.lesson.core.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Opens the pages the course pages lead to, through the app's components.
 */
public final class ELessonGoPageUtil {

    private ELessonGoPageUtil() {
    }

    public static void goPage(Context context, String url) {
        // The app factory opens whatever page the url names.
        AppFactory.instance().goPage(context, url);
    }
}
