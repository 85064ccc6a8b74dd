package com.nd.android.sdp.im.common.emotion.library.getter.group;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.getter.GroupGetterResult;

/**
 * Reads the groups of the emotion panel.
 */
public interface IGroupGetter {

    GroupGetterResult getGroups(Context pContext);
}
