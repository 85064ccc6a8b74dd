package com.nd.setting.utils;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * Gives the setting pages the app's common base theme.
 */
public final class ActivityThemeHelper {

    private ActivityThemeHelper() {
    }

    /**
     * Call before the activity sets its content view, or views already inflated keep the old
     * theme.
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.CommonBase_Theme);
    }
}
