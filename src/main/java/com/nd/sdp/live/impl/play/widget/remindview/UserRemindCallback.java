package com.nd.sdp.live.impl.play.widget.remindview;

import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * What a reminder over the player tells its play screen: whether the notice before the broadcast
 * shows, and the broadcast it was shown for.
 */
public interface UserRemindCallback {

    /**
     * The entertainment player passes true for PAUSE and FINISH, false for every other style.
     */
    void onShowUserRemindPre(boolean show, VideoLiveBroadcast broadcast, String text);

    void onSetVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast);
}
