package com.nd.rj.common.incrementalupdates.utils;

import android.content.Context;

/**
 * Resources of the app found by name.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /** @return the id of the app's drawable of this name; 0 when there is none */
    public static int getDrawableId(Context context, String name) {
        // Looked up by name at run time, so the name must match the drawable's file name exactly.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
