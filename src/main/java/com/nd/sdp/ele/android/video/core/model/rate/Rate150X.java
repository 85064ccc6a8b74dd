/*
 * Offers playback at 1.5 times normal speed, with its label string, as one IRate speed choice.
 */
package com.nd.sdp.ele.android.video.core.model.rate;

import com.nd.app.factory.gdzyxxtd.R;

/** Playback at 1.5 times the normal speed. */
public class Rate150X implements IRate {

    @Override
    public int getStrId() {
        return R.string.plt_vd_rate_1_5x;
    }

    @Override
    public float getSpeed() {
        return 1.5f;
    }
}
