package com.nd.sdp.live.impl.play.widget.remindview;

import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * The reminder layer over a live player: shows a {@link Style} for a broadcast, with an extra text.
 */
public interface UserRemindInterface {

    void switchRemind(Style style, VideoLiveBroadcast broadcast, String text);

    /**
     * The style last passed to switchRemind; it decides whether a tap reloads.
     */
    Style getCurrentPlayState();
}
