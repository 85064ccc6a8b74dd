/*
 * Inflates the bottom bar of the play screen and routes taps on its eight buttons to one listener
 * per button kind. setLiveAudienceMode and setReplayAudienceMode pick which buttons show; each
 * first hides all eight, so either one undoes the other and undoes any earlier enableVideo.
 * enableBarrage and enableChat change only the enabled state, never visibility. A tap whose
 * listener has not been set is ignored.
 */
package com.nd.live.commonres.yule.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * The bottom bar of the entertainment play screen: chat, danmaku, gift, share, line (switching),
 * voice, video (replay again) and tools. A watcher of a live broadcast and of a replay see
 * different buttons; each tap goes to its listener.
 */
public class EntertainmentInteractionBar extends LinearLayout implements View.OnClickListener {

    /**
     * One single-method listener per button, so a host can take only the taps it needs.
     */
    public interface ChatOnClickListener {
        void onChatClick(View v);
    }

    public interface GiftOnClickListener {
        void onGiftClick(View v);
    }

    public interface ShareOnClickListener {
        void onShareClick(View v);
    }

    public interface ToolOnClickListener {
        void onToolClick(View v);
    }

    public interface VideoOnClickListener {
        void onVideoClick(View v);
    }

    public interface VoiceOnClickListener {
        void onVoiceClick(View v);
    }

    public interface LiveRoomInfoOnClickListener {
        void onLiveRoomInfoClick(View v);
    }

    public interface SwitchingOnClickListener {
        void onSwitchingClick(View v);
    }

    public interface BarrageOnClickListener {
        void onBarrageClick(View v);
    }

    /**
     * Each listener is null until its setter runs, and a setter replaces any earlier listener.
     */
    private ChatOnClickListener chatOnClickListener;
    private GiftOnClickListener giftOnClickListener;
    private ShareOnClickListener shareOnClickListener;
    private ToolOnClickListener toolOnClickListener;
    private VideoOnClickListener videoOnClickListener;
    private VoiceOnClickListener voiceOnClickListener;
    private SwitchingOnClickListener switchingOnClickListener;
    private BarrageOnClickListener barrageOnClickListener;

    public EntertainmentInteractionBar(Context context) {
        this(context, null);
    }

    public EntertainmentInteractionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.live_entertainment_interaction_bar, this);
        // The bar itself takes every click; this list of eight ids matches the one in show(), so a
        // new button has to be added to both.
        for (int id : new int[]{R.id.btn_bar_chat, R.id.btn_bar_barrage, R.id.btn_bar_gift, R.id.btn_bar_share,
                R.id.btn_bar_switching, R.id.btn_bar_voice, R.id.btn_bar_video, R.id.btn_bar_tool}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setChatOnClickListener(ChatOnClickListener listener) {
        chatOnClickListener = listener;
    }

    public void setGiftOnClickListener(GiftOnClickListener listener) {
        giftOnClickListener = listener;
    }

    public void setShareOnClickListener(ShareOnClickListener listener) {
        shareOnClickListener = listener;
    }

    public void setToolOnClickListener(ToolOnClickListener listener) {
        toolOnClickListener = listener;
    }

    public void setVideoOnClickListener(VideoOnClickListener listener) {
        videoOnClickListener = listener;
    }

    public void setVoiceOnClickListener(VoiceOnClickListener listener) {
        voiceOnClickListener = listener;
    }

    public void setSwitchingOnClickListener(SwitchingOnClickListener listener) {
        switchingOnClickListener = listener;
    }

    public void setBarrageOnClickListener(BarrageOnClickListener listener) {
        barrageOnClickListener = listener;
    }

    /** A live broadcast: chat, danmaku, gift, share, line and voice. */
    public void setLiveAudienceMode() {
        // Video and tool are hidden here; video can come back only through a later enableVideo
        // call.
        show(R.id.btn_bar_chat, R.id.btn_bar_barrage, R.id.btn_bar_gift, R.id.btn_bar_share, R.id.btn_bar_switching,
                R.id.btn_bar_voice);
    }

    /** A replay: danmaku, share and the segments (tools). */
    public void setReplayAudienceMode() {
        // Chat, gift, line, voice and video are hidden, so enableVideo(true) has to be called
        // after this to offer replaying again.
        show(R.id.btn_bar_barrage, R.id.btn_bar_share, R.id.btn_bar_tool);
    }

    /**
     * Hides all eight buttons, then shows only the ids given, so the result does not depend on the
     * previous mode; an empty call hides every button.
     */
    private void show(int... ids) {
        for (int id : new int[]{R.id.btn_bar_chat, R.id.btn_bar_barrage, R.id.btn_bar_gift, R.id.btn_bar_share,
                R.id.btn_bar_switching, R.id.btn_bar_voice, R.id.btn_bar_video, R.id.btn_bar_tool}) {
            findViewById(id).setVisibility(GONE);
        }
        for (int id : ids) {
            findViewById(id).setVisibility(VISIBLE);
        }
    }

    public void enableBarrage(boolean enable) {
        findViewById(R.id.btn_bar_barrage).setEnabled(enable);
    }

    public void enableChat(boolean enable) {
        findViewById(R.id.btn_bar_chat).setEnabled(enable);
    }

    /** Shows the button that plays the replay again. */
    public void enableVideo(boolean enable) {
        // Unlike enableBarrage and enableChat this changes visibility, not the enabled state, and
        // a later mode call hides the button again.
        findViewById(R.id.btn_bar_video).setVisibility(enable ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view's id against each button; each test also needs that button's
        // listener set, so a tap with no listener falls through every branch and nothing happens.
        // At most one listener is called per tap.
        int id = v.getId();
        if (id == R.id.btn_bar_chat && chatOnClickListener != null) {
            chatOnClickListener.onChatClick(v);
        } else if (id == R.id.btn_bar_barrage && barrageOnClickListener != null) {
            barrageOnClickListener.onBarrageClick(v);
        } else if (id == R.id.btn_bar_gift && giftOnClickListener != null) {
            giftOnClickListener.onGiftClick(v);
        } else if (id == R.id.btn_bar_share && shareOnClickListener != null) {
            shareOnClickListener.onShareClick(v);
        } else if (id == R.id.btn_bar_switching && switchingOnClickListener != null) {
            switchingOnClickListener.onSwitchingClick(v);
        } else if (id == R.id.btn_bar_voice && voiceOnClickListener != null) {
            voiceOnClickListener.onVoiceClick(v);
        } else if (id == R.id.btn_bar_video && videoOnClickListener != null) {
            videoOnClickListener.onVideoClick(v);
        } else if (id == R.id.btn_bar_tool && toolOnClickListener != null) {
            toolOnClickListener.onToolClick(v);
        }
    }
}
