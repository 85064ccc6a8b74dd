/*
 * Assigns integer sort weights to video qualities and to audio sources by their index.
 */
package com.nd.sdp.ele.android.video.tools.sort;

import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.tools.LastSelectQualityUtil;

public class DefaultSortWeight implements ISortWeight {
    @Override
    public int getQualityWeight(Quality quality) {
        // The quality last chosen, as reported by LastSelectQualityUtil, gets 600, so it outranks
        // every fixed tier, including HD at 500.
        if (quality == LastSelectQualityUtil.getLastSelectQuality()) {
            return 600;
        }
        switch (quality) {
            case HD:
                return 500;
            case Standard:
                return 400;
            case Smooth:
                return 300;
            case Low:
                return 200;
            default:
                return 100;
        }
    }

    @Override
    public int getAudioWeight(int pSourceIndex) {
        // Index 1 gets the top weight of 99, and every other index gets 98 minus the index. For
        // example, index 0 gives 98 and index 2 gives 96, so index 0 ranks second.
        if (1 == pSourceIndex) {
            return 99;
        }
        return 98 - pSourceIndex;
    }
}
