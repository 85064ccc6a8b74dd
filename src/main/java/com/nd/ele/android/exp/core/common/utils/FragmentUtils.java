package com.nd.ele.android.exp.core.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragments of a manager by tag.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** Whether a fragment with the tag is added and not hidden. */
    public static boolean isVisible(FragmentManager fragmentManager, String tag) {
        // A null manager or unknown tag gives false, as does a fragment that is detached or
        // hidden.
        Fragment fragment = fragmentManager == null ? null : fragmentManager.findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }
}
