package com.nd.sdp.live.core.play.entity;

import java.io.Serializable;

/**
 * A row of the follow and fans lists: the anchor it shows.
 */
public class ConcernAnchorListEntity implements Serializable {

    /**
     * Created with every row and never replaced, so the getter never returns null and callers fill
     * it in place.
     */
    private final ConcernDetailedAnchorListEntity mConcernDetailedAnchorListEntity = new ConcernDetailedAnchorListEntity();

    public ConcernDetailedAnchorListEntity getConcernDetailedAnchorListEntity() {
        return mConcernDetailedAnchorListEntity;
    }
}
