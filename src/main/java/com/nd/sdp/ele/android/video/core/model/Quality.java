package com.nd.sdp.ele.android.video.core.model;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The quality levels a video can be played in, by ascending id from the lowest; AUTO lets the
 * player choose by the network.
 */
public enum Quality {
    /**
     * map(id) relies on every id being unique. AUTO's 0 is not a level but the choice to let the
     * player pick.
     */
    AUTO(0, R.string.plt_vd_quality_auto),
    Low(1, R.string.plt_vd_quality_low),
    Smooth(2, R.string.plt_vd_quality_smooth),
    Standard(3, R.string.plt_vd_quality_standard),
    HD(4, R.string.plt_vd_quality_hd),
    SD(5, R.string.plt_vd_quality_sd);

    private final int mId;
    private final int mResourceId;

    Quality(int id, int resourceId) {
        mId = id;
        mResourceId = resourceId;
    }

    public int getId() {
        return mId;
    }

    /** The quality's name to show. */
    public int getResourceId() {
        return mResourceId;
    }

    /** The quality of the id, null for an unknown id. */
    public static Quality map(int id) {
        // A linear scan of the six values. An id outside 0..5 gives null, so callers must check
        // the result.
        for (Quality quality : values()) {
            if (quality.mId == id) {
                return quality;
            }
        }
        return null;
    }
}
