package com.nd.sdp.live.impl.play.fragment;

import android.os.Bundle;

/**
 * 娱乐模式：回放播放器, as the enterprise one.
 */
public class EntertainmentLiveReplayFragment extends EnterpriseLiveReplayFragment {

    public static EntertainmentLiveReplayFragment newInstance(int replayId, String bannerPath, String conversationId) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_REPLAY_ID, replayId);
        args.putString(BUNDLE_KEY_BANNER_PATH, bannerPath);
        args.putString(CHAT_CONVID, conversationId);
        EntertainmentLiveReplayFragment fragment = new EntertainmentLiveReplayFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
