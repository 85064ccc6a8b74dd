package com.nd.sdp.ele.android.video.tools.sort;

import com.nd.sdp.ele.android.video.core.model.Quality;

/** The weights that order a video's sources: the higher first, by quality and by audio source index. */
public interface ISortWeight {

    int getQualityWeight(Quality quality);

    int getAudioWeight(int pSourceIndex);
}
