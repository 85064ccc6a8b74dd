package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;

import java.util.List;

/**
 * Reads the emotion groups of one source.
 */
public interface IEmotionGetter {

    /**
     * Plain groups with no tab place, unlike the ordered groups of IGroupGetter.
     */
    List<Group> getEmotionGroups(Context pContext);

    /** @return the group of that id; null when the source has none */
    Group getEmotionGroupByGroupId(Context pContext, String pGroupId);
}
