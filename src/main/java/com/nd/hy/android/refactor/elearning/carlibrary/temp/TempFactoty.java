package com.nd.hy.android.refactor.elearning.carlibrary.temp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered card templates, keyed by resource type plus scene code (for example
 * "03" + "Scenes01"). A later registration under the same key replaces the earlier one.
 */
public enum TempFactoty {

    INSTANCE;

    private final Map<String, TempData> mTempDataMap = new ConcurrentHashMap<>();

    public void registerTempData(List<TempData> tempDatas) {
        for (TempData tempData : tempDatas) {
            // Templates lacking a resource type or a scene code are skipped, so no key with "null"
            // in its text is ever stored.
            if (tempData != null && tempData.getResType() != null && tempData.getScenesCode() != null) {
                registerTempData(tempData.getResType() + tempData.getScenesCode(), tempData);
            }
        }
    }

    public void registerTempData(String type, TempData tempData) {
        // Replaces any template under the key; ConcurrentHashMap rejects a null key or a null
        // template.
        mTempDataMap.put(type, tempData);
    }

    /** The template registered under the key, null when there is none. */
    public TempData getTempData(String type) {
        return type == null ? null : mTempDataMap.get(type);
    }
}
