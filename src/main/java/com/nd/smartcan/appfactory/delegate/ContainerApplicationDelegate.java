package com.nd.smartcan.appfactory.delegate;

import android.content.Context;

import com.nd.sdp.module.improc.ImProcUtils;

/**
 * Tells the app's light ("mini", quick start) processes apart: they run no factory.
 */
public final class ContainerApplicationDelegate {

    private static final String MINI_PROCESS_SUFFIX = ":mini";

    private ContainerApplicationDelegate() {
    }

    /** True in a quick start process (its name ends with ":mini"). */
    public static boolean quickStart(Context context) {
        String name = ImProcUtils.getCurrentProcessName(context.getApplicationContext());
        // A process whose name is unknown (null) counts as a full process, not a quick start one.
        return name != null && name.endsWith(MINI_PROCESS_SUFFIX);
    }
}
