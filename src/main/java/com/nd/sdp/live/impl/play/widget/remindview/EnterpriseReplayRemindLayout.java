package com.nd.sdp.live.impl.play.widget.remindview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

/**
 * The reminder over a player (a replay's, or a live one's): loading, failed, offline, on a mobile
 * network, paused, ended. It is hidden while the replay plays ({@link Style#NONE}); a tap on it is the replay
 * fragment's to handle.
 */
public class EnterpriseReplayRemindLayout extends TextView implements UserRemindInterface {

    /**
     * Counts as LOADING until the first switchRemind.
     */
    private Style currentPlayState = Style.LOADING;

    public EnterpriseReplayRemindLayout(Context context) {
        this(context, null);
    }

    public EnterpriseReplayRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void switchRemind(Style style) {
        currentPlayState = style;
        setText(remindText(style));
        // Hidden for NONE and SWITCH_VIDEO; every other style shows.
        setVisibility(style == Style.NONE || style == Style.SWITCH_VIDEO ? GONE : VISIBLE);
    }

    /** The reminder of a live broadcast, with its extra text when there is one. */
    @Override
    public void switchRemind(Style style, VideoLiveBroadcast broadcast, String text) {
        switchRemind(style);
        // The extra text follows the reminder after one space, e.g. PAUSE with "x" shows the pause
        // text then " x". It is never added for NONE.
        if (!TextUtils.isEmpty(text) && style != Style.NONE) {
            append(" " + text);
        }
    }

    @Override
    public Style getCurrentPlayState() {
        return currentPlayState;
    }

    /** The words of each reminder. */
    private static int remindText(Style style) {
        switch (style) {
            case LOAD_FAIL:
                return R.string.live_remind_load_fail_load_fail;
            case PLAY_FAIL:
                return R.string.live_remind_play_fail;
            case NO_NETWORK:
                return R.string.live_remind_net_is_off_line;
            case NET_IS_MOBILE:
                return R.string.live_remind_net_is_mobile;
            case PAUSE:
                return R.string.live_remind_pause;
            case FINISH:
                return R.string.live_remind_finish;
            case NONE:
            case SWITCH_VIDEO:
                return R.string.live_remind_none;
            // Covers LOADING and LIVE_LOADING, and any style that has no case of its own.
            default:
                return R.string.live_remind_loading;
        }
    }
}
