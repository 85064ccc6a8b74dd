/*
 * Specializes the live player fragment with three views from its layout: the reminder overlay, the
 * audio-line view and the banner image. onViewCreated finds all three before calling the parent's
 * onViewCreated. Any of these overrides reached from the parent's setup therefore finds its view
 * set. The parent drives the screen through the overrides. A tap on the reminder reloads only
 * while it shows a load or play failure.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.play.widget.remindview.EnterpriseLiveAudioLineView;
import com.nd.sdp.live.impl.play.widget.remindview.EnterpriseReplayRemindLayout;
import com.nd.sdp.live.impl.play.widget.remindview.Style;
import com.nd.sdp.live.impl.play.widget.remindview.UserRemindInterface;

/**
 * 企业模式：直播播放器: the video with its banner until it plays, the reminder over it (a tap on a
 * failure reloads) and the way back from the audio line.
 */
public class EnterpriseLivePlayerFragment extends SmartLivePlayerFragment {

    private EnterpriseReplayRemindLayout userRemindLayout;
    private EnterpriseLiveAudioLineView audioLineView;
    private ImageView ivLiveBanner;

    /**
     * The values go into the fragment's arguments bundle and are not kept in fields, so they stay
     * available when the system recreates the fragment.
     */
    public static EnterpriseLivePlayerFragment newInstance(int jumpStyle, int bid, String bannerPath, String seatHid) {
        EnterpriseLivePlayerFragment fragment = new EnterpriseLivePlayerFragment();
        fragment.setArguments(arguments(jumpStyle, bid, bannerPath, seatHid));
        return fragment;
    }

    /**
     * Package-visible so subclasses in this package pass the same four values under the same
     * inherited keys.
     */
    static Bundle arguments(int jumpStyle, int bid, String bannerPath, String seatHid) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_JUMP_STYLE, jumpStyle);
        args.putInt(BUNDLE_KEY_BID, bid);
        args.putString(BUNDLE_KEY_BANNER_PATH, bannerPath);
        args.putString(BUNDLE_KEY_SEAT_HID, seatHid);
        return args;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_live_player;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        userRemindLayout = (EnterpriseReplayRemindLayout) view.findViewById(R.id.url_remind);
        audioLineView = (EnterpriseLiveAudioLineView) view.findViewById(R.id.alv_audio_line);
        ivLiveBanner = (ImageView) view.findViewById(R.id.iv_live_banner);
        // Hands this fragment to the audio-line view so the view can call back into the player.
        audioLineView.setAudioView(this);
        userRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Style style = userRemindLayout.getCurrentPlayState();
                // Taps in any other state, such as playing or ended, do nothing, so only a failure
                // starts a reload.
                if (style == Style.LOAD_FAIL || style == Style.PLAY_FAIL) {
                    doReload();
                }
            }
        });
        // Called after the lookups above, so the parent's setup already sees the views.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected UserRemindInterface getUserRemindInterface() {
        return userRemindLayout;
    }

    @Override
    public void setIsAudioLine(boolean audioLine) {
        // Keeps the inherited flag in step with what the audio-line view shows.
        isAudioLine = audioLine;
        audioLineView.setVisibility(audioLine ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoLiveBroadcast(VideoLiveBroadcast videoLiveBroadcast) {
        // Only the banner image is taken from the broadcast here; the broadcast must not be null.
        SmartLiveSDPManager.displayImage(ivLiveBanner, videoLiveBroadcast.getBannerPath(), R.drawable.live_host_picture_default);
    }

    @Override
    public void remindUser(Style style, VideoLiveBroadcast videoLiveBroadcast, String msg) {
        // The inherited flag means "playing" only while no reminder is shown (Style.NONE). Any
        // other style, for example LOAD_FAIL, sets it false.
        isPalyingStyle = style == Style.NONE;
        userRemindLayout.switchRemind(style, videoLiveBroadcast, msg);
    }

    @Override
    public void setBannerVisibility(int bannerVisibility) {
        ivLiveBanner.setVisibility(bannerVisibility);
    }
}
