package com.nd.sdp.live.impl.play.infs;

import com.nd.sdp.live.core.play.entity.ReplaySegment;

/**
 * What the replay segment list tells its play screen: a segment was chosen, or the list is empty.
 */
public interface ISegmentActivityCallback {

    void onDisplayInnerItemClick(ReplaySegment replaySegment);

    /**
     * True when the replay's segment list holds no segment.
     */
    void notifyDataIsEmpty(boolean isEmpty);
}
