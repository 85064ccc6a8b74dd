package com.nd.android.sdp.im.common.emotion.library.getter;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;

import java.util.LinkedHashMap;

/**
 * The groups of the emotion panel by id, in tab order, and how many tabs the preset and system
 * groups take before the user's packages.
 */
public class GroupGetterResult {

    private final LinkedHashMap<String, OrderedGroup> mGroups;
    /**
     * The first this many entries of the map are the preset and system groups; the user's packages
     * start at that index.
     */
    private final int mPresetAndSystemGroupSize;

    public GroupGetterResult(LinkedHashMap<String, OrderedGroup> groups, int presetAndSystemGroupSize) {
        // The map is kept as given, not copied.
        mGroups = groups;
        mPresetAndSystemGroupSize = presetAndSystemGroupSize;
    }

    public LinkedHashMap<String, OrderedGroup> getGroups() {
        return mGroups;
    }

    public int getPresetAndSystemGroupSize() {
        return mPresetAndSystemGroupSize;
    }
}
