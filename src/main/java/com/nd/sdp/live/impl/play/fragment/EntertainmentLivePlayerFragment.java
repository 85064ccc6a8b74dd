package com.nd.sdp.live.impl.play.fragment;

import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.play.widget.remindview.Style;

/**
 * 娱乐模式：直播播放器: as the enterprise player, and it tells the play screen of the broadcast and
 * of a broadcast not live (before it begins, paused, ended) for the screen's own preview.
 */
public class EntertainmentLivePlayerFragment extends EnterpriseLivePlayerFragment {

    public static EntertainmentLivePlayerFragment newInstance(int jumpStyle, int bid, String bannerPath, String seatHid) {
        EntertainmentLivePlayerFragment fragment = new EntertainmentLivePlayerFragment();
        fragment.setArguments(arguments(jumpStyle, bid, bannerPath, seatHid));
        return fragment;
    }

    @Override
    public void setVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast) {
        super.setVideoLiveBroadcast(videoLiveBroadcast);
        // There is no parent activity while the fragment is detached; the broadcast is then not
        // passed on.
        if (getParentActivity() != null) {
            getParentActivity().onSetVideoLiveBroadcast(videoLiveBroadcast);
        }
    }

    @Override
    public void remindUser(Style style, VideoLiveBroadcast videoLiveBroadcast, String msg) {
        super.remindUser(style, videoLiveBroadcast, msg);
        if (getParentActivity() != null && videoLiveBroadcast != null) {
            // The preview shows only for FINISH or PAUSE, and every other style sends false to
            // hide it. A null broadcast sends nothing, so the screen keeps its last state.
            getParentActivity().onShowUserRemindPre(style == Style.FINISH || style == Style.PAUSE, videoLiveBroadcast, msg);
        }
    }
}
