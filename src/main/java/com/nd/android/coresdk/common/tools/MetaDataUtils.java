package com.nd.android.coresdk.common.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Services other components declare in the app's manifest: a meta-data entry whose name is the
 * service's class and whose value is the key the service is declared under.
 */
public final class MetaDataUtils {

    private static final String TAG = "MetaDataUtils";

    private MetaDataUtils() {
    }

    /** A new instance of each class declared under the key that is of the type. */
    public static <T> List<T> initFromMetaData(String key, Class<T> type) {
        List<T> services = new ArrayList<>();
        Context context = AppContextUtils.getContext();
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
            // Without application info the caller gets an empty list rather than an error.
            return services;
        }
        if (metaData == null) {
            return services;
        }
        for (String className : metaData.keySet()) {
            // String.valueOf lets integer meta-data values match too, e.g. 5 matches the key "5".
            // A null key throws here.
            if (!key.equals(String.valueOf(metaData.get(className)))) {
                continue;
            }
            try {
                // The class needs a public no-argument constructor. Any failure is logged and only
                // that class is skipped.
                Object service = Class.forName(className).newInstance();
                // An instance of another type is dropped without a log.
                if (type.isInstance(service)) {
                    services.add(type.cast(service));
                }
            } catch (Exception e) {
                Log.e(TAG, "can't make " + className, e);
            }
        }
        return services;
    }
}
