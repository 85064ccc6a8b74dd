/*
 * Supplies one shared set of image display options, with circular preprocessing and memory and
 * disk caching, plus a small header map. The options are built once and reused until clearCache
 * drops them.
 */
package com.nd.android.mycontact.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

@Deprecated
public class ImageLoaderConst
{
    private static DisplayImageOptions option;

    public static DisplayImageOptions getDisplayOption(int defaultResId) {
        // Only the first call's defaultResId takes effect; later calls return the cached options
        // whatever id they pass, until clearCache.
        if (option == null) {
            option = new DisplayImageOptions.Builder()
                    .showStubImage(defaultResId)
                    .showImageForEmptyUri(defaultResId)
                    .showImageOnFail(defaultResId)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .preProcessor(new CircleProcessor())
                    .build();
        }
        return option;
    }

    public static HashMap<String, String> getHttpHashMap() {
        HashMap<String, String> httpHashMap = new HashMap<String, String>();
        httpHashMap.put("range", "");
        return httpHashMap;
    }

    public static void clearCache() {
        option = null;
    }
}
