package com.nd.hy.android.sdp.qa.view.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Context helpers of the QA views, handed to the common leaf library.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    /** The activity the context is or wraps; null for the application or a service. */
    public static Activity getActivity(Context context) {
        return nd.sdp.common.leaf.core.util.ContextUtil.getActivity(context);
    }
}
