/*
 * Two static helpers for the share panels: one sets a panel grid's column count from the current
 * screen orientation, the other opens the sign-in page through the app factory's page routing.
 */
package com.nd.android.socialshare.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;

import com.nd.android.socialshare.activity.MoreFragment;
import com.nd.android.socialshare.activity.ShareFragment;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Helpers of the share panels.
 */
public final class ToolsUtil {

    private static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login";
    private static final int COLUMNS_PORTRAIT = 4;
    private static final int COLUMNS_LANDSCAPE = 6;

    private ToolsUtil() {
    }

    /** Four columns upright, six lying; fragment may be either panel or null. */
    public static void setShareGridViewColumnsNum(Fragment fragment) {
        // A fragment with no activity is skipped, because reading a detached fragment's resources
        // would throw.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        // Any orientation other than landscape, including an undefined one, gives the portrait
        // count of 4.
        int columns = fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? COLUMNS_LANDSCAPE : COLUMNS_PORTRAIT;
        // The count goes to whichever of the two panel types this is; any other fragment type gets
        // no change.
        if (fragment instanceof MoreFragment) {
            ((MoreFragment) fragment).setLineGridViewColumnsNum(columns);
        } else if (fragment instanceof ShareFragment) {
            ((ShareFragment) fragment).setLineGridViewColumnsNum(columns);
        }
    }

    /** A guest signs in before sharing. */
    public static void goToLogin(Activity activity) {
        AppFactory.instance().goPage(activity, LOGIN_PAGE);
    }
}
